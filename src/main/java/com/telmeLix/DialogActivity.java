/*
 * Shows a row of six colour swatches when EraserSettings.mode is 0, otherwise four pattern images.
 * A tap writes the value into EraserSettings.color or EraserSettings.pattern and finishes with
 * RESULT_OK. Cancel finishes with RESULT_CANCELED and changes nothing. The caller reads the choice
 * from EraserSettings, since no Intent carries it back.
 */
package com.telmeLix;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.helpers.eraser.EraserSettings;

/** Type -6: one colour (eraser mode 0) or one pattern (mode 1) for the eraser's background. */
public class DialogActivity extends AppCompatActivity {

	static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
	static final int PATTERNS = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		// Any mode other than 0 shows patterns.
		boolean colors = EraserSettings.mode == 0;
		((TextView) findViewById(R.id.dialogTitle)).setText(colors ? R.string.chooseColor : R.string.choosePattern);
		LinearLayout choices = (LinearLayout) findViewById(R.id.choices);
		// Each choice is 48 dp tall (144 px at density 3) and takes an equal share of the row's
		// width.
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < (colors ? COLORS.length : PATTERNS); i++) {
			// Patterns are found by name: index 0 looks up "pattern1" and index 3 looks up
			// "pattern4". getIdentifier gives 0 when no drawable has that name.
			final int value = colors ? COLORS[i]
					: getResources().getIdentifier("pattern" + (i + 1), "drawable", getPackageName());
			ImageView choice = new ImageView(this);
			if (colors)
				choice.setBackgroundColor(value);
			else
				choice.setImageResource(value);
			choice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The mode is read again at tap time, not taken from the colors flag captured
					// when the row was built.
					if (EraserSettings.mode == 0)
						EraserSettings.color = value;
					else
						EraserSettings.pattern = value;
					setResult(RESULT_OK);
					finish();
				}
			});
			choices.addView(choice, new LinearLayout.LayoutParams(0, size, 1));
		}
		findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
