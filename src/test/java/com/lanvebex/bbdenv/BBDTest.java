/*
 * Tests the BBD environment round trip. BBDEnvUtils.main writes a properties file and BBD.load
 * reads it back. BBDMain either validates the file, logging each property to the MQL-side folder,
 * or stores a new password. Every test gets a fresh temporary directory, and its logs subfolder
 * receives the redirected log files.
 */
package com.lanvebex.bbdenv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.derived_object.FCSParamsV2;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BBDTest {
  @TempDir
  Path dir;

  /**
   * Arguments are positional: file path, status list, task list, user, password, then the MQL-side
   * log folder, which is dir/logs in every test.
   */
  private String create(final String pwd) throws Exception {
    final String path = dir.resolve("env.properties").toString();
    BBDEnvUtils.main(new String[] {path, "/sl", "/tl", "bob", pwd, dir.resolve("logs").toString()});
    return path;
  }

  private String write(final String content) throws Exception {
    // Backslashes become slashes because the properties format reads a backslash as an escape,
    // which would break Windows paths.
    return Files.writeString(dir.resolve("min.properties"),
            content + "MQLSidelogs=" + dir.resolve("logs").toString().replace('\\', '/') + "\n").toString();
  }

  @Test
  void createdFileLoadsBack() throws Exception {
    final BBD.Env env = BBD.load(create("s3cret"));
    assertEquals("bob", env.getStrProp(BBD.Env.Props.USER));
    assertEquals("s3cret", env.getClearPwd());
  }

  @Test
  void validateLogsEachPropertyInTheMQLSideFolder() throws Exception {
    final String path = create("s3cret");
    // Deleting the file written during creation shows that BBDMain itself writes the lines checked
    // below.
    Files.delete(dir.resolve("logs/MQLClientSideBBDEnv.log"));
    BBDMain.main(new String[] {path});
    final String log = Files.readString(dir.resolve("logs/MQLClientSideBBDEnv.log"));
    assertTrue(log.contains("Processing property USER OK - value bob, is default false."), log);
    assertTrue(log.contains("Processing property THB_XSIZE OK - value 144, is default true."), log);
    assertTrue(log.contains("BBDEnv successfully loaded."), log);
  }

  @Test
  void passwordUpdateIsStoredShuffled() throws Exception {
    final String path = create("old");
    BBDMain.main(new String[] {path, "nëw€pwd"});
    assertEquals("nëw€pwd", BBD.load(path).getClearPwd());
    // The stored file must hold only the shuffled form, which load reverses, and never the clear
    // text.
    assertTrue(!Files.readString(Path.of(path)).contains("nëw€pwd"));
  }

  @Test
  void shuffleRoundTrip() {
    // The emoji lies outside the BMP and takes two UTF-16 units, so the round trip with seed 42
    // must keep the pair together.
    final String shuffled = LolEncryptPwd.Shuffle.shuffle("pässwörd😀", 42);
    assertNotEquals("pässwörd😀", shuffled);
    assertEquals("pässwörd😀", LolEncryptPwd.Shuffle.deShuffle(shuffled, 42));
  }

  @Test
  void fcsSideConfFromDefaults() throws Exception {
    final FCSParamsV2.GlobalConfigForFCSSide conf = BBD.load(
            write("statuslistPath=/sl\ntasklistPath=/tl\nuser=bob\npassword=x\noctreeDepth=7\n")).getFCSSideConf();
    assertEquals(7, conf.octreeDepth);
    // Only octreeDepth is set in the file, so every other expected value comes from the defaults
    // for absent properties.
    assertEquals(10.0, conf.octreePrecision);
    assertEquals(144, conf.thbXSize);
    assertEquals(108, conf.thbYSize);
    assertEquals(0.0, conf.navRepSag);
    assertTrue(conf.isAutoPrecision);
  }

  @Test
  void pathFromPropertiesFileInClasspath() throws Exception {
    assertEquals("/deploy/bbdenv.properties", BBDEnvUtils.getPathFromPropertiesFileInClasspath());
  }

  @Test
  void consoLogRedirectedWhenEnabled() throws Exception {
    create("s3cret");
    assertTrue(Files.exists(dir.resolve("logs/MQLClientSideConso.log")));
  }

  @Test
  void missingUserFailsToLoad() throws Exception {
    final String path = write("statuslistPath=/sl\ntasklistPath=/tl\npassword=x\n");
    assertEquals("Null required property : user !",
            assertThrows(BBDEnvUtils.BBDEnvException.class, () -> BBD.load(path)).getMessage());
  }

  @Test
  void typedGetterRefusesOtherType() throws Exception {
    // The Env is built directly, without a file, and because USER holds a string the int getter
    // must refuse it.
    final BBD.Env env = new BBD.Env("/sl", "/tl", "bob", "pwd", Optional.of(dir.toString()));
    assertEquals("Invalid prop type !", assertThrows(BBDEnvUtils.BBDEnvException.class,
            () -> env.getIntProp(BBD.Env.Props.USER)).getMessage());
  }
}
