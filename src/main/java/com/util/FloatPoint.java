/*
 * Holds a mutable pair of float coordinates, both set by the constructor.
 */
package com.util;

/**
 * 浮点坐标类
 *
 */
public final class FloatPoint {
    /** x坐标 */
    public float x;
    /** y坐标 */
    public float y;

    public FloatPoint(float x, float y) {
        this.x = 0;
        this.y = 0;
        this.x = x;
        this.y = y;
    }
}
