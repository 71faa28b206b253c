/*
 * Stand-in for an internal callback interface of the AppsFlyer attribution SDK (obfuscated name p.a_2), which the
 * library's piece AppsFlyerLib$1 implements: attribution data found, or an error.
 */
package p;

import java.util.Map;

public interface a_2 {

    void ˎ(Map<String, String> data);

    void ˋ(String error);
}
