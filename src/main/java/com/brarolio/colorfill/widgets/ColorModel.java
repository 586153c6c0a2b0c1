/*
 * Holds one selected HSV channel plus fixed values for the other two components, and builds an HSV
 * triple in which only the selected channel varies. getMaxValue gives the range for that channel,
 * and getColorComponents puts the varying value into its slot. setChannel must be called before
 * either method, because both switch on the channel and a switch on a null enum throws
 * NullPointerException.
 */
package com.brarolio.colorfill.widgets;

public class ColorModel {
    public enum ColorChannel { HUE, SATURATION, VALUE }

    public static final int MAX_SATURATION = 100;
    public static final int MAX_VALUE = 100;
    public static final int MAX_HUE = 360;

    private ColorChannel channel;

    private float firstComponent;
    private float secondComponent;
    private float thirdComponent;

    public int getMaxValue()
    {
        int maxValue = 0;

        switch (channel)
        {
            case HUE:
                maxValue = MAX_HUE;
                break;
            case SATURATION:
                maxValue = MAX_SATURATION;
                break;
            case VALUE:
                maxValue = MAX_VALUE;
                break;
            default:
                break;
        }

        return maxValue;
    }

    public float[] getColorComponents(float value)
    {
        float[] hsv = new float[3];

        switch (channel)
        {
            case HUE:
                // Only hue is scaled, so its argument is a fraction: 0.5 gives 180 degrees.
                // Saturation and value are copied in as passed, with no scaling.
                hsv[0] = (float) MAX_HUE * value;
                hsv[1] = secondComponent;
                hsv[2] = thirdComponent;
                break;
            case SATURATION:
                hsv[0] = firstComponent;
                hsv[1] = value;
                hsv[2] = thirdComponent;
                break;
            case VALUE:
                hsv[0] = firstComponent;
                hsv[1] = secondComponent;
                hsv[2] = value;
                break;
        }

        return hsv;
    }

    public void setChannel(ColorChannel channel)
    {
        this.channel = channel;
    }

    public void setFirstComponent(float firstComponent)
    {
        this.firstComponent = firstComponent;
    }

    public void setSecondComponent(float secondComponent)
    {
        this.secondComponent = secondComponent;
    }

    public void setThirdComponent(float thirdComponent)
    {
        this.thirdComponent = thirdComponent;
    }

    public ColorChannel getChannel()
    {
        return channel;
    }
}
