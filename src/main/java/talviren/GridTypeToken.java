/*
 * Captures the full generic type List<List<Integer>> for Gson, which a plain class literal would
 * erase.
 */
package talviren;

import java.util.List;

public class GridTypeToken extends com.google.gson.reflect.TypeToken<List<List<Integer>>> {
}
