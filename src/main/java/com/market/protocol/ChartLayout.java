/*
 * Holds a chart's geometry: integer bounds, grid cell size, optional value arrays for three axes
 * that stay null until assigned, and four corner rectangles that start at zero.
 */
package com.market.protocol;

import com.util.FloatRect;

public final class ChartLayout {
  public int left;
  public int top;
  public int right;
  public int bottom;
  public int gridWidth;
  public int gridHeight;
  public float[] xValues = null;
  public float[] yValues = null;
  public float[] zValues = null;
  public  FloatRect topLeft = new FloatRect(0.0f,0.0f,0.0f,0.0f);
  public FloatRect topRight = new FloatRect(0.0f,0.0f,0.0f,0.0f);
  public FloatRect bottomLeft = new FloatRect(0.0f,0.0f,0.0f,0.0f);
  public FloatRect bottomRight = new FloatRect(0.0f,0.0f,0.0f,0.0f);
}
