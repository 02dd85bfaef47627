package com.solvitor.sdk.constant;

/**
 * The screen in pixels and its density; filled when the application starts.
 */
public class Screen {
    public static int width;
    public static int height;
    public static float density = 1f;
}
