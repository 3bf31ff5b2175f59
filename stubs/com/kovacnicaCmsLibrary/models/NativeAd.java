// Stand-in for the maker's ad and CMS SDK: one native ad. None is ever made.
package com.kovacnicaCmsLibrary.models;

public class NativeAd {
}
