/*
 * Static holder for the MQLClientSideTaskList log, which redirection writes to
 * MQLClientSideTaskList.log in the given directory.
 */
package com.lanvebex.derived_object.logger;

public final class MQLClientSideTaskList {
  private static final Log log = new Log("MQLClientSideTaskList");

  public static void redirectLogging(final String dir) {
    log.redirectLogging(dir);
  }
}
