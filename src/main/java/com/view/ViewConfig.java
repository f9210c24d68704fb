package com.view;

/** Screen and layout measures shared by the screens (pixels unless named otherwise). */
public final class ViewConfig {

	/** Height unit of one list row; a divisor, never 0. */
	public static int unitSize = 24;

	public static int screenWidth, screenHeight, availableHeight, statusBarHeight, titleBarHeight, contentTop;
	public static int orientation, marginSize, portDrawerHeight, buttonHeight, landDrawerHeight;
	public static int rowCount, rowCountLand, textHeight, textSize, fontSize, layoutMode;
	public static int width, height, viewWidth, viewHeight, headerHeight, footerHeight, bottomHeight, titleHeight;
	public static int columnCount, gridSpacing, maxTicks, pageRows, requestRows, rows, rowStep, rowsPerPage;
}
