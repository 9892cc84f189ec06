/*
 * Subclasses the zxing library's CaptureActivity and inherits all of its behaviour without adding
 * or overriding anything.
 */
package com.cyrevel.hcpapplication.activity;

import com.king.zxing.CaptureActivity;

public class EWMActivity extends CaptureActivity {
}
