/*
 * Two fixed client kinds each build a topic prefix from their own root plus the value of
 * CacheHelper.INSTANCE.getYLL_SN(). That value is read on every call, so a change shows up without
 * new instances.
 */
package almerel;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public abstract class ClientType {

    public static final ClientType groundStation = new ClientType() {
        @Override
        public String getTopicPrefix() {
            return "galbedexGroundStation/" + CacheHelper.INSTANCE.getYLL_SN();
        }
    };

    public static final ClientType drone = new ClientType() {
        @Override
        public String getTopicPrefix() {
            return "galbedexDrone/" +CacheHelper.INSTANCE.getYLL_SN();
        }
    };

    public abstract String getTopicPrefix();
}
