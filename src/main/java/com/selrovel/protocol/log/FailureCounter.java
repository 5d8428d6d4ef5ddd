/*
 * Tallies positive failure codes in a static map alongside a running total of all recorded
 * failures. When the total reaches tooMuch (100), or when reportAndReset is called directly, the
 * map and total are reset. The old tallies are then sent through LogUploader.sendUdpMessage under
 * code "failure" as a JSON object mapping code strings to count strings.
 */
package com.selrovel.protocol.log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class FailureCounter {

  private static Map<Integer, AtomicInteger> counterMap = new HashMap<Integer, AtomicInteger>();
  private static AtomicInteger counter = new AtomicInteger();
  private static int tooMuch = 100;

  public static void reportAndReset() {
    // Installs an empty map and zeroes the total before building the report, so the report covers
    // only what was tallied up to this call.
    Map<Integer, AtomicInteger> old = counterMap;
    counterMap = new HashMap<Integer, AtomicInteger>();
    counter.set(0);
    try {
      Map<String, String> map = new HashMap<String, String>();
      for (Map.Entry<Integer, AtomicInteger> entry : old.entrySet()) {
        int num = entry.getKey();
        int count = entry.getValue().get();
        map.put(Integer.toString(num), Integer.toString(count));
      }
      // Example: code 3 seen twice and code 7 seen five times give {"3":"2","7":"5"}.
      JSONObject json = new JSONObject(map);
      LogUploader.sendUdpMessage("failure",json.toString());
    } catch (Throwable t) {
    }
  }

  public static void record(int failure) {
    // Zero and negative codes are ignored and do not count toward the total.
    if (failure <= 0) {
      return;
    }
    if (!counterMap.containsKey(failure)) {
      counterMap.put(failure, new AtomicInteger());
    }
    AtomicInteger count = counterMap.get(failure);
    if (count != null) {
      count.incrementAndGet();
      counter.incrementAndGet();
      // The total spans all codes, so 60 of one code and 40 of another trigger a report on the
      // hundredth.
      if (counter.get() >= tooMuch) {
        reportAndReset();
      }
    }
  }

}
