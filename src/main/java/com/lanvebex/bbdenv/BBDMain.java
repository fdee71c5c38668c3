/*
 * Command-line validator for an environment file that can also replace the password stored in it.
 */
package com.lanvebex.bbdenv;

import java.io.File;

public class BBDMain {

  private static void writeHelp() {
    System.err.println("Usage :");
    System.err.println(
            "Call this executable with one argument : BBDENV_FILEPATH to validate the env file");
    System.err.println("");
    System.err.println(
            "Call this executable with two arguments : BBDENV_FILEPATH NEW_PASSWORD to validate the env file and update password afterwards");
    System.exit(-1);
  }

  /**
   * With one argument the file is loaded, which runs all checks, and then printed. A second
   * argument goes to updatePwd, and the whole map, defaults included, is saved over the same file.
   * A path that is not a regular file exits in writeHelp before load is reached, and a load
   * failure is printed and then rethrown.
   */
  public static void main(final String[] args) throws BBDEnvUtils.BBDEnvException {
    try {
      BBD.Env env;

      switch (args.length) {
        case 2:
        case 1:
          if (!new File(args[0]).isFile()) {
            writeHelp();
          }
          env = BBD.load(args[0]);
          System.out.println(env);
          System.out.println("Env file " + args[0] + " is valid, congratulations !");
          if (args.length == 1) {
            return;
          }
          System.out.println("Password update start...");
          env.updatePwd(args[1]);
          BBD.save(env, args[0]);
          System.out.println("Password update done successfully.");
          return;
        default:
          writeHelp();
      }
    } catch (BBDEnvUtils.BBDEnvException e) {
      System.out.println("Cannot load BBDEnv: " + e.getMessage());
      throw e;
    }
  }

}
