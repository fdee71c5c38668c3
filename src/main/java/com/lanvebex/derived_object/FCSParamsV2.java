/*
 * Holds fixed settings for the FCS side in a nested value class. Its constructor only copies each
 * argument into a public final field. In the tests these values come from a loaded BBD
 * environment, with defaults filling unset properties.
 */
package com.lanvebex.derived_object;

public final class FCSParamsV2 {
  /** The settings that the FCS side reads from the BBDEnv. */
  public static final class GlobalConfigForFCSSide {
    public final int octreeDepth;
    public final double octreePrecision;
    public final int thbXSize;
    public final int thbYSize;
    public final double navRepSag;
    public final int navRepLevel;
    public final boolean isAutoPrecision;

    /**
     * Arguments are positional and several share a type, so swapping thbXSize and thbYSize still
     * compiles but transposes them.
     */
    public GlobalConfigForFCSSide(final int octreeDepth, final double octreePrecision,
            final int thbXSize, final int thbYSize, final double navRepSag, final int navRepLevel,
            final boolean isAutoPrecision) {
      this.octreeDepth = octreeDepth;
      this.octreePrecision = octreePrecision;
      this.thbXSize = thbXSize;
      this.thbYSize = thbYSize;
      this.navRepSag = navRepSag;
      this.navRepLevel = navRepLevel;
      this.isAutoPrecision = isAutoPrecision;
    }
  }
}
