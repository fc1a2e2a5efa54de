package com.js.shiance.app.scan.luck;

/**
 * Holds values shared across the scan package: a static preview size cached by the first
 * Activity_Luck and reused by later ones, a minimum preview size, and message codes 0 to 8 for the
 * decode handler.
 */
public class Constants {
	
	public static int drareviaPreviewSize = 0;
    public static int MIN_PREVIEW_SIZE = 160;

	public static final int init = 0x000;
	public static final int restart_preview = 0x001;
	public static final int auto_focus = 0x002;
	public static final int decode_succeeded = 0x003;
	public static final int preview_failed = 0x004;
	public static final int decode_preview = 0x005;
	public static final int decode_failed = 0x006;
	public static final int quit = 0x007;
	public static final int network_error = 0x008;

}
