/*
 * Decides for each rule id whether it is allowed. It does this by combining a fixed table of
 * rule-to-id sets with the enabled and disabled ids held in UserConfig and that object's
 * foreground, background and killed flags. updateConfig merges DISABLE_DATA and ENABLE_DATA lists
 * from a Bundle into UserConfig, recomputes only when something changed, and then saves both id
 * sets to preferences as JSON arrays. The constructor restores those sets and computes once.
 * recompute builds a new map and then assigns it to the volatile results field, so isEnabled reads
 * a finished map without locking and treats unknown ids as enabled.
 */
package cn.jiguang.commons.config;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.commons.app.PrefsStore;
import cn.jiguang.commons.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SyncManager {

    // 规则关系映射
    private final HashMap rules;
    /**
     * The rules and dependencies maps are filled only by initRules during construction and are not
     * written after that, so recompute reads them without synchronization.
     */
    private final HashMap dependencies;

    // 当前配置结果
    private volatile HashMap results;

    /**
     * The JVM's one-time class initialization creates the single instance on the first call to
     * get().
     */
    public abstract static class UserConfigHolder {
        private static final SyncManager instance;

        static {
            instance = new SyncManager();
        }

        public static SyncManager get() {
            return instance;
        }
    }

    /**
     * The order matters: initRules must fill both maps before restoreFromPrefs, because
     * restoreFromPrefs ends by calling recompute, which iterates them.
     */
    private SyncManager() {
        this.rules = new HashMap();
        this.dependencies = new HashMap();
        this.results = new HashMap();
        initRules();
        restoreFromPrefs();
    }

    public static SyncManager getInstance() {
        return UserConfigHolder.get();
    }

    /**
     * A null or empty set yields "[]". Otherwise {1013, 3003} becomes "[1013,3003]" in HashSet
     * iteration order. A non-Integer element throws inside the try, is logged, and also yields
     * "[]".
     */
    private String toJsonArray(HashSet set) {
        if (set != null && !set.isEmpty()) {
            try {
                JSONArray array = new JSONArray();
                Iterator it = set.iterator();

                while (it.hasNext()) {
                    Integer num = (Integer) it.next();
                    array.put(num);
                }

                return array.toString();
            } catch (Throwable th) {
                Logger2.error("UserConfigManager", "convert fail:" + th.getMessage());
            }
        }

        return "[]";
    }

    /**
     * A missing key gives an empty list. A value that is not an ArrayList throws
     * ClassCastException, which updateConfig's catch absorbs.
     */
    private ArrayList getDisableData(Bundle bundle) {
        ArrayList list = (ArrayList) bundle.getSerializable("DISABLE_DATA");
        return list == null ? new ArrayList() : list;
    }

    private ArrayList getEnableData(Bundle bundle) {
        ArrayList list = (ArrayList) bundle.getSerializable("ENABLE_DATA");
        return list == null ? new ArrayList() : list;
    }

    /**
     * evaluate groups each id by range: 1000–1999, 2000–2999 and 3000–3999. Rules 1610 and 1611
     * have no rule set of their own, so recompute stores FALSE for them when neither 1608 nor 1601
     * comes out true, and stores nothing otherwise, which isEnabled reads as enabled.
     */
    private void initRules() {
        addRule(1502, 2000, 3000, 1000);
        addRule(1100, 2001, 3001, 1001);
        addRule(1101, 2001, 3001, 1001);
        addRule(1104, 2001, 3001, 1001);
        addRule(1112, 2001, 3001, 1001);
        addRule(1102, 2001, 3001, 1001);
        addRule(1110, 2001, 3001, 1001);
        addRule(1108, 2001, 3001, 1001);
        addRule(1109, 2001, 3001, 1001);
        addRule(1013, 3003);
        addRule(1014, 3004);
        addRule(1015, 3007);
        addRule(1011, 3008);
        addRule(1017, 3005, 2006);
        addRule(1009, 2005, 3006);
        addRule(1010, 2009, 3009, 1005);
        addRule(1505, 2003, 3010, 1012);
        addRule(1608, 1006, 2010, 3011);
        addRule(1601, 2004, 3012, 1007);
        addRule(1501, 1008, 2011, 3013);
        addRule(2004, 2007, 3014, 1003);
        addRule(1012, 2008, 3015);
        addRule(2005, 3016, 1010, 2012);
        addRule(2201, 3017, 2013);
        addRule(2400, 1014);
        addDependency(1610, 1608, 1601);
        addDependency(1611, 1608, 1601);
    }

    /**
     * Duplicate ids collapse in the set, and calling again with the same ruleId replaces the
     * earlier set.
     */
    private void addRule(int ruleId, int... ids) {
        HashSet set = new HashSet();

        for (int id : ids) {
            set.add(id);
        }

        this.rules.put(ruleId, set);
    }

    private void addDependency(int ruleId, int... ids) {
        HashSet set = new HashSet();

        for (int id : ids) {
            set.add(id);
        }

        this.dependencies.put(ruleId, set);
    }

    /**
     * Empty deps allow the rule. Otherwise each dep marks its range group and whether it is in the
     * enabled set; ids outside 1000–3999 can still match. Rule 2400 is refused only when an active
     * group is unmatched. One- and two-group sets have state combinations that allow early. After
     * that, a match or an inactive condition allows, and anything else refuses. For rule 1013
     * {3003} with only kill set and 3003 not enabled, none of the early exits apply and the result
     * is false; setting fg instead returns true.
     */
    private boolean evaluate(int ruleId, HashSet deps, HashSet enabledMap, boolean fg, boolean bg, boolean kill) {
        if (deps == null || deps.isEmpty()) {
            return true;
        }

        boolean app = false;
        boolean framework = false;
        boolean switchVal = false;
        boolean matched = false;

        Iterator it = deps.iterator();

        while (it.hasNext()) {
            Integer dep = (Integer) it.next();
            if (dep.intValue() >= 1000 && dep.intValue() <= 1999) {
                app = true;
            } else if (dep.intValue() >= 2000 && dep.intValue() <= 2999) {
                framework = true;
            } else if (dep.intValue() >= 3000 && dep.intValue() <= 3999) {
                switchVal = true;
            }
            if (enabledMap.contains(dep)) {
                matched = true;
            }
        }

        boolean condition;

        // True when the flag that applies to a present group is set: app with fg, framework with
        // bg, switch with kill.
        condition = (app && fg) || (framework && bg) || (switchVal && kill);

        // Three-group sets such as 1502 {2000, 3000, 1000} skip both branches below and are
        // refused only when a flag is set and none of their ids is enabled.
        int count = (app ? 1 : 0) + (framework ? 1 : 0) + (switchVal ? 1 : 0);

// 特殊规则：2400
        if (ruleId == 2400) {
            if (condition && !matched) {
                return false;
            }
            return true;
        }

// 单组依赖
        if (count == 1) {
            if (switchVal) {
                if (fg || bg) return true;
            }
            if (framework) {
                if (fg || kill) return true;
            }
            if (app) {
                if (bg || kill) return true;
            }
            if (matched) return true;
// 双组依赖
        } else if (count == 2) {
            if (framework && switchVal) {
                if (fg) return true;
            }
            if (app && switchVal) {
                if (bg) return true;
            }
            if (app && framework) {
                if (kill) return true;
            }
            if (matched) return true;
        }

// 默认规则
        if (matched) return true;

        if (!condition) return true;

// 最终否决
        Logger2.debug("UserConfigManager",
                "" + ruleId + " disabled tc=" + count +
                        "" + app +
                        "" + framework +
                        "" + switchVal +
                        "" + fg +
                        "" + bg +
                        "" + kill);

        return false;
    }

    /**
     * Disables are applied before enables, so an id in both lists ends up enabled. Ids that
     * UserConfig does not support are skipped, and the result is true if any add or remove call
     * reported true.
     */
    private boolean applyUpdates(ArrayList disableData, ArrayList enableData) {
        UserConfig userConfig = UserConfig.getInstance();
        boolean changed = false;

        // 处理禁用数据
        if (!disableData.isEmpty()) {
            Iterator it = disableData.iterator();

            while (it.hasNext()) {
                Integer item = (Integer) it.next();

                if (userConfig.isSupported(item.intValue())) {
                    boolean changedDisable = userConfig.addDisabled(item);
                    boolean changedEnable = userConfig.removeEnabled(item);

                    if (changedDisable || changedEnable) {
                        changed = true;
                    }
                }
            }
        }

        // 处理启用数据
        if (!enableData.isEmpty()) {
            Iterator it = enableData.iterator();

            while (it.hasNext()) {
                Integer item = (Integer) it.next();

                if (userConfig.isSupported(item.intValue())) {
                    boolean changedEnable = userConfig.addEnabled(item);
                    boolean changedDisable = userConfig.removeDisabled(item);

                    if (changedEnable || changedDisable) {
                        changed = true;
                    }
                }
            }
        }

        return changed;
    }

    /**
     * The enabled ids are copied into a new set before use. Phase one skips ids that have a
     * dependency entry, and a throwing evaluation defaults to TRUE. Phase two reads the phase-one
     * results, so it must run second. A dependency id with no result counts as not true.
     */
    private void recompute() {
        UserConfig userConfig = UserConfig.getInstance();

        HashSet enabledSet = new HashSet(userConfig.getEnabledIds());
        boolean fg = userConfig.foreground;
        boolean bg = userConfig.background;
        boolean kill = userConfig.killed;

        // Results go into a local map that replaces results only at the end, so readers never see
        // a half-built map.
        HashMap tempResults = new HashMap(this.rules.size());

        // 第一阶段计算
        Iterator it = this.rules.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Integer switchId = (Integer) entry.getKey();

            if (dependencies.containsKey(switchId)) {
                continue;
            }

            try {
                HashSet deps = (HashSet) entry.getValue();
                boolean result = evaluate(switchId, deps, enabledSet, fg, bg, kill);
                tempResults.put(switchId, result);
            } catch (Throwable th) {
                Logger2.error("UserConfigManager", "compute fail:" + switchId);

                tempResults.put(switchId, Boolean.TRUE);
            }
        }

        // 第二阶段计算（依赖项）
        it = this.dependencies.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Integer switchId = (Integer) entry.getKey();

            boolean closed = false;

            Iterator it2 = ((HashSet) entry.getValue()).iterator();

            while (it2.hasNext()) {
                Integer depId = (Integer) it2.next();
                Boolean depResult = (Boolean) tempResults.get(depId);

                if (depResult != null && depResult.booleanValue()) {
                    closed = true;
                    break;
                }
            }

            // closed is true when at least one listed dependency came out true; only then is the
            // rule's own set evaluated, and without any true dependency the result is forced to
            // FALSE.
            if (closed) {
                HashSet deps = (HashSet) this.rules.get(switchId);

                if (null == deps) {
                    continue;
                }

                try {
                    boolean result = evaluate(switchId, deps, enabledSet, fg, bg, kill);
                    tempResults.put(switchId, result);
                } catch (Throwable th) {
                    Logger2.error("UserConfigManager", "compute dep fail:" + switchId);
                    tempResults.put(switchId, Boolean.TRUE);
                }
            } else {
                tempResults.put(switchId, Boolean.FALSE);
                Logger2.debug("UserConfigManager", "dep closed:" + switchId);
            }
        }

        // 更新结果
        this.results = tempResults;
        Logger2.debug("UserConfigManager", "recompute done size=" + tempResults.size());
    }

    /**
     * reset() runs first, so only the stored arrays count. Disables are applied before enables, so
     * an id in both ends enabled. Unlike applyUpdates, these ids are not checked with isSupported.
     * A bad element stops only its own array, keeping the entries read before it. recompute runs
     * even when nothing was saved.
     */
    private void restoreFromPrefs() {
        try {
            PrefsStore prefsStore = PrefsStore.getInstance();
            UserConfig userConfig = UserConfig.getInstance();
            userConfig.reset();

            String disableJson = prefsStore.getString("user_disable_config", "");
            String enableJson = prefsStore.getString("user_enable_config", "");

            if (TextUtils.isEmpty(disableJson) && TextUtils.isEmpty(enableJson)) {
                Logger2.debug("UserConfigManager", "restore:no saved,use default");
            } else {
                if (!disableJson.isEmpty()) {
                    try {
                        JSONArray disableArray = new JSONArray(disableJson);
                        for (int i = 0; i < disableArray.length(); i++) {
                            int value = disableArray.getInt(i);
                            userConfig.addDisabled(Integer.valueOf(value));
                            userConfig.removeEnabled(Integer.valueOf(value));
                        }
                    } catch (JSONException ex) {
                        Logger2.error("UserConfigManager", "parse disable fail:" + ex.getMessage());
                    }
                }

                if (!enableJson.isEmpty()) {
                    try {
                        JSONArray enableArray = new JSONArray(enableJson);
                        for (int i = 0; i < enableArray.length(); i++) {
                            int value = enableArray.getInt(i);
                            userConfig.addEnabled(Integer.valueOf(value));
                            userConfig.removeDisabled(Integer.valueOf(value));
                        }
                    } catch (JSONException ex) {
                        Logger2.error("UserConfigManager", "parse enable fail:" + ex.getMessage());
                    }
                }
                Logger2.debug("UserConfigManager", "restore:d=" + userConfig.getDisabledIds().size() + "" + userConfig.getEnabledIds().size());
            }
            recompute();

        } catch (Throwable th) {
            Logger2.error("UserConfigManager", "restore fail:" + th.getMessage());
        }
    }

    /**
     * Empty sets are written as "[]". That is non-empty text, so a later restore treats it as
     * saved data and parses it to no ids.
     */
    private void saveToPrefs() {
        try {
            PrefsStore prefsStore = PrefsStore.getInstance();
            HashSet disableSet = UserConfig.getInstance().getDisabledIds();
            HashSet enableSet = UserConfig.getInstance().getEnabledIds();

            String disableJson = toJsonArray(disableSet);
            String enableJson = toJsonArray(enableSet);

            prefsStore.saveString("user_disable_config", disableJson);
            prefsStore.saveString("user_enable_config", enableJson);

            Logger2.debug("UserConfigManager", "sp saved d:" + disableSet.size() + "" + enableSet.size());
        } catch (Throwable th) {
            Logger2.error("UserConfigManager", "sp save fail:" + th.getMessage());
        }
    }

    /**
     * Reads the volatile map without locking, and an id with no stored result counts as enabled.
     */
    public boolean isEnabled(int ruleId) {
        Boolean enabled = (Boolean) this.results.get(ruleId);
        return enabled == null || enabled.booleanValue();
    }

    /**
     * Nothing happens for a null or empty bundle, or one with neither key. The lock keeps the
     * apply and recompute steps of concurrent calls from interleaving. The save happens after the
     * lock is released, and it still runs if recompute throws after applyUpdates has set changed.
     */
    public void updateConfig(Bundle bundle) {
        boolean changed = false;

        try {
            if (bundle == null || bundle.size() == 0) {
                Logger2.debug("UserConfigManager", "cfg:empty");
                return;
            }

            // 检查是否包含有效数据
            if (!bundle.containsKey("DISABLE_DATA") && !bundle.containsKey("ENABLE_DATA")) {
                return;
            }

            ArrayList disableData = getDisableData(bundle);
            ArrayList enableData = getEnableData(bundle);

            Logger2.debug("UserConfigManager", "cfg update d:" + disableData.size() + "" + enableData.size());

            synchronized (this) {
                changed = applyUpdates(disableData, enableData);

                if (changed) {
                    recompute();
                }
            }
        } catch (Throwable th) {
            Logger2.error("UserConfigManager", "cfg update fail:" + th.getMessage());
        }

        if (changed) {
            saveToPrefs();
        }
    }
}
