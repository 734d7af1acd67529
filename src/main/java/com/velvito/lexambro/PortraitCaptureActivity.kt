/*
 * Declares a scanner screen that reuses CaptureActivity's behavior unchanged.
 */
package com.velvito.lexambro

import com.journeyapps.barcodescanner.CaptureActivity

class PortraitCaptureActivity : CaptureActivity()
