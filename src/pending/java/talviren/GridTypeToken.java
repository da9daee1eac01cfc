package talviren;

import java.util.List;

public class GridTypeToken extends w4.a_2<List<List<Integer>>> {
}
