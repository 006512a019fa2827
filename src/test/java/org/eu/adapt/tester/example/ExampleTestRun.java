package org.eu.adapt.tester.example;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.eu.adapt.tester.TestRun;
import org.eu.adapt.tester.functionality.FunctionalityTestCase;
import org.eu.adapt.tester.functionality.FunctionalityTestSuite;
import org.eu.adapt.tester.latency.LatencyTestCase;
import org.eu.adapt.tester.latency.LatencyTestSuite;
import org.eu.adapt.tester.throughput.ThroughputTestCase;
import org.eu.adapt.tester.throughput.ThroughputTestSuite;

/**
 * ExampleTestRun is the example that TestRunner is started with: one
 * functionality, one latency and one throughput test case over suites that
 * test classes of the JDK.
 */
public class ExampleTestRun extends TestRun
{
  /**
   * Initialize the TestRun.
   */
  public ExampleTestRun()
  {
    // The single parameter is the list size, 1000 elements.
    addTestCase(new FunctionalityTestCase(SortSuite.class, new String[] {"1000"}));
    // 2 threads for 1000 ms, a call every 10 ms, 10 intervals of 1 ms from 0 to 10 ms
    addTestCase(new LatencyTestCase(DigestSuite.class, new String[] {"1048576"}, 2, 1000, 10, 0, 10, 10));
    // 1 and 2 threads for 500 ms each
    addTestCase(new ThroughputTestCase(MapSuite.class, null, 2, 500));
  }

  /**
   * SortSuite checks Collections.sort and Collections.binarySearch on a
   * shuffled list whose size is the first suite parameter.
   */
  public static class SortSuite extends FunctionalityTestSuite
  {
    public void setUpTestSuite(final String[] parameters) throws Exception
    {
      // Needs at least one parameter holding a decimal int; null or empty parameters, or
      // non-numeric text, make this throw.
      _size = Integer.parseInt(parameters[0]);
    }

    public void setUpTest() throws Exception
    {
      // The list is rebuilt before each test because both tests sort it in place; seeding Random
      // with the size gives the same shuffled order every run.
      _list = new ArrayList();
      for (int index = 0; index < _size; index++)
      {
        _list.add(Integer.valueOf(index));
      }
      Collections.shuffle(_list, new Random(_size));
    }

    public void testSort()
    {
      Collections.sort(_list);
      for (int index = 0; index < _size; index++)
      {
        check(((Integer)_list.get(index)).intValue() == index);
      }
    }

    public void testBinarySearch()
    {
      // binarySearch needs a sorted list; on an unsorted one its result is undefined.
      Collections.sort(_list);
      for (int index = 0; index < _size; index++)
      {
        // After sorting, the values 0 to size - 1 sit at their own index, so the search must
        // return that index.
        check(Collections.binarySearch(_list, Integer.valueOf(index)) == index);
      }
      // size itself is absent, so the result is negative: -(insertion point) - 1, e.g. -1001 for
      // size 1000.
      check(Collections.binarySearch(_list, Integer.valueOf(_size)) < 0);
    }

    private int _size = 0;
    private List _list = null;
  }

  /**
   * DigestSuite times SHA-256 digests of a block whose size in bytes is the
   * first suite parameter.
   */
  public static class DigestSuite extends LatencyTestSuite
  {
    public void setUpTestSuite(final String[] parameters) throws Exception
    {
      _block = new byte[Integer.parseInt(parameters[0])];
      // Seed 0 makes the block the same on every run.
      new Random(0).nextBytes(_block);
    }

    public void testSha256() throws Exception
    {
      // A MessageDigest instance is fetched inside the timed call, so the lookup time is part of
      // each latency, and no digest object is shared between threads.
      MessageDigest.getInstance("SHA-256").digest(_block);
    }

    private byte[] _block = null;
  }

  /**
   * MapSuite counts the puts and gets that a ConcurrentHashMap serves.
   */
  public static class MapSuite extends ThroughputTestSuite
  {
    public void testPutAndGet()
    {
      // Keys are the thread id modulo 1024, so the map never holds more than 1024 entries.
      final Integer key = Integer.valueOf((int)(Thread.currentThread().getId() % 1024));
      _map.put(key, key);
      _map.get(key);
    }

    /**
     * A ConcurrentHashMap takes puts and gets from several threads at once without outside
     * locking.
     */
    private final Map _map = new ConcurrentHashMap();
  }
}
