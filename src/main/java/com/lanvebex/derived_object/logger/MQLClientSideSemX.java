/*
 * Static holder for the MQLClientSideSemX log, which redirection writes to MQLClientSideSemX.log
 * in the given directory.
 */
package com.lanvebex.derived_object.logger;

public final class MQLClientSideSemX {
  private static final Log log = new Log("MQLClientSideSemX");

  public static void redirectLogging(final String dir) {
    log.redirectLogging(dir);
  }
}
