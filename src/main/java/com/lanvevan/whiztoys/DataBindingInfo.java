/*
 * An empty public class with no fields or methods.
 */
package com.lanvevan.whiztoys;

public class DataBindingInfo {
}
