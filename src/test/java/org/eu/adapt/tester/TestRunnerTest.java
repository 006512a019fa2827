/*
 * Starts TestRunner as a separate Java process on the current class path and checks its exit code,
 * standard output and standard error for a normal run, a missing argument and an unknown class
 * name. Run and Suite give the child process a real TestRun: one functionality case over two
 * passing test methods. The helper runTestRunner captures the child's streams in temporary files
 * and reads them after the process exits.
 */
package org.eu.adapt.tester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eu.adapt.tester.functionality.FunctionalityTestCase;
import org.eu.adapt.tester.functionality.FunctionalityTestSuite;
import org.junit.Test;

/**
 * Runs TestRunner from the command line, in a child JVM.
 */
public class TestRunnerTest
{
  /**
   * Run with two test methods.
   */
  public static class Run extends TestRun
  {
    public Run()
    {
      // Null suite parameters print as the empty brackets in the expected lines.
      addTestCase(new FunctionalityTestCase(Suite.class, null));
    }
  }

  /**
   * Suite with two test methods.
   */
  public static class Suite extends FunctionalityTestSuite
  {
    public void testOne()
    {
      check(true);
    }

    public void testTwo()
    {
      check(true);
    }
  }

  @Test
  public void runPrintsOneLinePerTest() throws Exception
  {
    final String[] result = runTestRunner(new String[] {Run.class.getName()});
    assertEquals("0", result[0]);
    // Trimming drops the final newline so that split gives one entry per printed result. The order
    // of the lines is not checked, because contains is used.
    final List lines = Arrays.asList(result[1].trim().split("\n"));
    assertEquals(2, lines.size());
    assertTrue(lines.contains("<" + Suite.class.getName() + " []> One true"));
    assertTrue(lines.contains("<" + Suite.class.getName() + " []> Two true"));
  }

  @Test
  public void wrongArgumentsPrintUsageAndExit1() throws Exception
  {
    final String[] result = runTestRunner(new String[0]);
    assertEquals("1", result[0]);
    assertEquals("", result[1]);
    assertTrue(result[2].startsWith("Usage: java org.eu.adapt.tester.TestRunner <test run class name>"));
  }

  @Test
  public void unknownClassPrintsStackTraceAndNoResult() throws Exception
  {
    final String[] result = runTestRunner(new String[] {"org.eu.adapt.tester.NoSuchRun"});
    // The exit code is not checked here, only that the child printed nothing on standard output.
    assertEquals("", result[1]);
    assertTrue(result[2].contains("ClassNotFoundException: org.eu.adapt.tester.NoSuchRun"));
  }

  /**
   * Run TestRunner in a child JVM.
   *
   * @return Exit code, standard output and standard error.
   */
  private static String[] runTestRunner(final String[] args) throws Exception
  {
    final List command = new ArrayList();
    command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    command.add("-cp");
    command.add(System.getProperty("java.class.path"));
    command.add(TestRunner.class.getName());
    command.addAll(Arrays.asList(args));
    // Output goes to files rather than pipes, so the child cannot block on a full pipe buffer
    // while waitFor waits for it to exit.
    final File output = File.createTempFile("testrunner", ".out");
    final File errors = File.createTempFile("testrunner", ".err");
    output.deleteOnExit();
    errors.deleteOnExit();
    final int exitCode = new ProcessBuilder(command).redirectOutput(output).redirectError(errors).start().waitFor();
    return new String[] {String.valueOf(exitCode), new String(Files.readAllBytes(output.toPath())),
                         new String(Files.readAllBytes(errors.toPath()))};
  }
}
