// Stand-in for the consent SDK's form error: what a failed consent update or form reports.
package com.google.android.ump;

public class FormError {
}
