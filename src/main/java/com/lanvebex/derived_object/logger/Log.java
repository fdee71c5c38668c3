/*
 * Wraps a named Log4j logger that can be rebound at runtime to its own file. The redirect edits
 * the shared Log4j core configuration: it removes the old entry for the name and stops its
 * appenders. It then adds a started file appender under a non-additive INFO logger and refreshes
 * the live loggers.
 */
package com.lanvebex.derived_object.logger;

import java.nio.file.Paths;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

public final class Log {
  public final Logger logger;

  public Log(final String name) {
    logger = LogManager.getLogger(name);
  }

  /**
   * Gives user.home/BBDLogs/FCSSide or user.home/BBDLogs/MQLSide, joined with the platform
   * separator, and does not create the folder.
   */
  public static String getDefaultCrossPlatformOutputDirectory(final boolean isFCSSide) {
    return Paths.get(System.getProperty("user.home"), "BBDLogs", isFCSSide ? "FCSSide" : "MQLSide")
            .toString();
  }

  /** Sends this log, and only this log, into the file NAME.log of dir, in place of its former destination. */
  public void redirectLogging(final String dir) {
    final String name = logger.getName();
    final LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
    final Configuration config = ctx.getConfiguration();
    final LoggerConfig former = config.getLoggers().get(name);
    if (former != null) {
      config.removeLogger(name);
      // Stopping the replaced appenders closes their files before the new appender opens.
      former.getAppenders().values().forEach(a -> a.stop());
    }
    final FileAppender appender = FileAppender.newBuilder().setName(name)
            .withFileName(Paths.get(dir, name + ".log").toString()).setConfiguration(config)
            .setLayout(PatternLayout.newBuilder().withConfiguration(config)
                    .withPattern("%d{ISO8601} %-5level %msg%n").build())
            .build();
    appender.start();
    // With additivity false, parent loggers do not also receive these events, so they reach only
    // this file.
    final LoggerConfig loggerConfig = new LoggerConfig(name, Level.INFO, false);
    loggerConfig.addAppender(appender, null, null);
    config.addLogger(name, loggerConfig);
    // Without this call, Logger instances that already exist would keep the old configuration.
    ctx.updateLoggers();
  }
}
