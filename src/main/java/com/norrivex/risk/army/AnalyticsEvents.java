/*
 * Turns game happenings such as ad views, shop visits, cave purchases, commander changes and
 * level-ups into calls on the SDK object taken from the game context. Each report method picks a
 * fixed event name and calls one of the track helpers. The primary helpers pass 512 and the
 * secondary ones pass 513 as the first argument of SdkApi.logEvent, followed by up to two ints and
 * an optional map. The map comes from a fresh EventParams built for each call. Its chained put
 * methods read live values from the game manager, so it holds the state at the moment of the
 * report.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.utils.ObjectMap;
import com.gui.GameUtils;

import unnamed.SdkApi;

public class AnalyticsEvents {
    /**
     * Kept so that EventParams can read context.gameManager when it is built, and so that
     * reportOfflineButton can reach the player state.
     */
    GameContext context;
    /**
     * Read once from ctx.sdk in the constructor, so a later change to ctx.sdk is not picked up by
     * this object.
     */
    private final SdkApi tracker;

    AnalyticsEvents(GameContext ctx) {
        context = ctx;
        tracker = ctx.sdk;
    }

    /**
     * All six ad reports send the placement's int as the event value and the full game-stats map;
     * they differ only in the event name.
     */
    public void reportAdButton(VideoPlacement placement) {
        trackSecondaryEventWithValueAndParams("c_ad_button",placement.placement,newParams().putGameStats());
    }
    public void reportAdShow(VideoPlacement placement) {
        trackSecondaryEventWithValueAndParams("c_ad_show",placement.placement,newParams().putGameStats());
    }
    public void reportAdJump (VideoPlacement placement) {
        trackSecondaryEventWithValueAndParams("c_ad_jump",placement.placement,newParams().putGameStats());
    }
    public void reportAdReward(VideoPlacement placement) {
        trackSecondaryEventWithValueAndParams("c_ad_reward",placement.placement,newParams().putGameStats());
    }
    public void reportAdClose (VideoPlacement placement) {
        trackSecondaryEventWithValueAndParams("c_ad_close",placement.placement,newParams().putGameStats());
    }
    public void reportAdScene (VideoPlacement placement) {
        trackSecondaryEventWithValueAndParams("s_ad",placement.placement,newParams().putGameStats());
    }

    /**
     * The primary helpers below all pass 512 as the first logEvent argument; the overloads differ
     * only in which of one value, two values and the map they carry.
     */
    public void trackEvent(String logevent) {
        tracker.logEvent(512,logevent);
    }

    public void trackEventWithValue(String logevent, int value) {
        tracker.logEvent(512,logevent,value);
    }

    public void trackEventWithParams(String logevent, EventParams params) {
        tracker.logEvent(512,logevent,params.params);
    }
    public void trackEventWithTwoValues(String logevent, int v1,int v2) {
        tracker.logEvent(512,logevent,v1,v2);
    }

    public void trackEventWithTwoValuesAndParams(String logevent, int v1,int v2, EventParams params) {
        tracker.logEvent(512,logevent,v1,v2,params.params);
    }

    public void trackEventWithValueAndParams(String logevent, int value,EventParams params) {
        tracker.logEvent(512,logevent,value,params.params);
    }

    /**
     * The secondary helpers pass 513 instead of 512 and otherwise match the primary helpers of the
     * same shape; only the plain, one-value and value-plus-map shapes exist.
     */
    public void trackSecondaryEvent(String logevent) {
        tracker.logEvent(513,logevent);
    }

    public void trackSecondaryEventWithValue(String logevent, int value) {
        tracker.logEvent(513,logevent,value);
    }

    /**
     * The ad and level-up reports rely on it to carry both a value and a map.
     */
    public void trackSecondaryEventWithValueAndParams(String logevent, int value,EventParams params) {
        tracker.logEvent(513,logevent,value,params.params);
    }

    public void reportLevelUp(int level) {
        trackSecondaryEventWithValueAndParams("g_level_up",level,newParams().putGameStats());
    }

    public void reportShopOpen() {
        trackSecondaryEvent("s_shop");
    }

    public void reportInAppBuy() {
        trackSecondaryEvent("c_inapp_buy");
    }
    public void reportInAppBuySuccess() {
        trackSecondaryEvent("c_inapp_buy_suc");
    }
    public void reportInAppBuyFail(int buyResult) {
        trackSecondaryEventWithValue("c_inapp_buy_fail",buyResult);
    }

    public void reportShopClose(int levelBeforeVip) {
        trackSecondaryEventWithValue("c_shop_close",levelBeforeVip);
    }

    /**
     * Each report gets a new, empty map, so keys put for one event never carry over into the next.
     */
    EventParams newParams() { return new EventParams();}

    public void reportLoadScreen() {
        trackEvent("s_load");
    }

    public void reportMainScreen() {
        trackEvent("s_main");
    }

    public void reportCaveMan(int index,int level){
        trackEventWithTwoValues("c_cave_man",index,level);
    }
    public void reportFloorMan() {
        trackEvent("c_floor_man");
    }
    public void reportHorse() {
        trackEvent("c_horse");
    }

    public void reportGuideStart(int triggerId) {
        trackEventWithValueAndParams("guide_trigger_start",triggerId,newParams().putGuideTime());
    }

    public void reportGuideEnd(int triggerId) {
        trackEventWithValue("guide_trigger_end",triggerId);
    }
    /**
     * characterLevel is sent as the second value and also handed to putCaveTimeStart, whose map
     * gets cave_time_start plus character_before_level; the matching success report carries
     * cave_time_end instead.
     */
    public void reportCaveBuy(int groupId,int characterLevel) {
        trackEventWithTwoValuesAndParams("c_cave_buy",groupId,characterLevel,newParams().putCaveTimeStart(characterLevel));
    }
    /**
     * The three diamond reports send the constant 0 as the first value and groupId as the second.
     */
    public void reportDiamondScreen(int groupId) {
        trackEventWithTwoValues("s_diamond",0,groupId);
    }
    public void reportDiamondYes(int groupId) {
        trackEventWithTwoValues("c_diamond_yes",0,groupId);
    }
    public void reportDiamondClose(int groupId) {
        trackEventWithTwoValues("c_diamond_close",0,groupId);
    }

    public void reportCaveBuySuccess(int groupId, int characterLevel) {
        trackEventWithTwoValuesAndParams("c_cave_buy_suc",groupId,characterLevel,newParams().putCaveTimeEnd());
    }
    public void reportCaveBuyFail(int groupId, int characterLevel,String msg) {
        trackEventWithTwoValuesAndParams("c_cave_buy_fail",groupId,characterLevel,newParams().putErrorMessage(msg));
    }
    public void reportSpecialCave(int groupId, int characterLevel) {
        trackEventWithTwoValues("c_special_cave",groupId,characterLevel);
    }
    public void reportSpecialCaveSuccess(int groupId, int characterLevel) {
        trackEventWithTwoValuesAndParams("c_special_cave_suc",groupId,characterLevel,newParams().putSpecialCaveTime());
    }

    public void reportCommanderOn(int groupId, int enter, int commanderId) {
        trackEventWithTwoValuesAndParams("c_commander_on",groupId,enter,newParams().putCommanderId(commanderId));
    }
    public void reportCommanderOff(int groupId, int enter, int commanderId) {
        trackEventWithTwoValuesAndParams("c_commander_off",groupId,enter,newParams().putCommanderId(commanderId));
    }
    /**
     * The second value sent is the constant 0, and the map holds price as parsed by putPrice.
     */
    public void reportCommanderBuy(int groupId, int enter, String price) {
        trackEventWithTwoValuesAndParams("c_commander_buy",groupId,0,newParams().putPrice(price));
    }
    public void reportCommanderActive(int groupId, int enter, int effectId, int type) {
        // putEnter stores effectId under commander_ID and type under enter, while the enter
        // argument becomes the second event value.
        trackEventWithTwoValuesAndParams("c_commander_active",groupId,enter,newParams().putEnter(effectId,type));
    }
    public void reportCommanderOpen() {
        trackEvent("s_commander_open");
    }

    public void reportCommanderAllActive() {
        trackEventWithParams("s_commander_all_active",newParams().putLevel());
    }

    public void reportCommanderClose() {
        trackEvent("s_commander_close");
    }

    public void reportLevelUpScreen(int groupId,int enter,int characterLevel) {
        trackEventWithTwoValuesAndParams("s_level_up",groupId,enter,newParams().putCharacterLevelWithLevel(characterLevel));
    }
    public void reportLevelUpClose(int groupId,int enter,int characterLevel) {
        trackEventWithTwoValuesAndParams("s_level_up_close",groupId,enter,newParams().putCharacterLevelWithLevel(characterLevel));
    }
    public void reportLevelUpConfirm(int groupId,int enter,int characterLevel,int magicLevel) {
        trackEventWithTwoValuesAndParams("c_level_up",groupId,enter,newParams().putCharacterLevelWithRange(characterLevel,magicLevel));
    }
    public void reportLevelUpFail(int groupId,int enter,int characterLevel,int magicLevel,String reason) {
        trackEventWithTwoValuesAndParams("s_level_up_fail",groupId,enter,newParams().putRangeLevelWithFailReason(characterLevel,magicLevel,reason));
    }

    public void reportOfflineScreen() {
        trackEvent("s_offline");
    }

    public void reportOfflineButton(int button) {
        // getOfflineTime must return an EventParams for this to compile, so the map's keys come
        // from the player state and are not built here.
        trackEventWithValueAndParams("c_offline_btn",button,context.gameManager.playerState.getOfflineTime());
    }

    public void reportSettingsScreen() {
        trackEvent("s_set");
    }

    public void reportSettingsClose(int level) {
        trackEventWithValue("c_set_close",level);
    }

    /**
     * An inner, non-static class, so instances exist only through an AnalyticsEvents object. Each
     * put method adds keys to params and returns this for chaining, and putting a key that is
     * already present replaces its earlier value in the ObjectMap.
     */
    public class EventParams {
        ObjectMap<String,Object> params = new ObjectMap<String,Object>();
        /**
         * Read once when the object is built; if context.gameManager is null at that point, every
         * put that reads game state throws NullPointerException.
         */
        GameManager gameManager = context.gameManager;

        EventParams() {}

        public EventParams putGold() {
            // At most the first 18 characters of the gold text are parsed, which keeps any run of
            // digits inside long range (the long maximum has 19 digits). For the 20-digit text
            // 12345678901234567890 the value sent is 123456789012345678. If parsing fails, for
            // example on a non-digit character, the stack trace is printed and the default 1 is
            // sent.
            String goldStr = gameManager.getGold().toString();
            Long gold = 1L;
            try {
                gold = Long.valueOf(goldStr.substring(0,Math.min(goldStr.length(), 18)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("g_gold",gold);
            return this;
        }

        public EventParams putDiamond() {
            params.put("g_diamond",gameManager.getDiamond());
            return this;
        }

        public EventParams putLevelCarve() {
            // The best output gets the same 18-character truncation and the same fallback to 1 as
            // putGold.
            String levelCarve = gameManager.scenesController.getBestOutput().toString();
            Long carve = 1L;
            try {
                carve = Long.valueOf(levelCarve.substring(0, Math.min(levelCarve.length(),18)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("g_level_carve",carve);
            return this;
        }

        public EventParams putCharacterBeforeLevel(int magicLevel) {
            // Records the current character level from the scenes controller. The argument is not
            // read.
            int characterLevel = gameManager.scenesController.getCave(1).level;
            params.put("character_before_level",characterLevel);
            return this;
        }

        public EventParams putCaveTimeEnd() {
            params.put("cave_time_end",GameUtils.currentUnixSeconds());
            return this;
        }

        /**
         * Puts the timestamp first and then character_before_level, so a single call fills both
         * keys that reportCaveBuy sends.
         */
        public EventParams putCaveTimeStart(int magicLevel) {
            params.put("cave_time_start",GameUtils.currentUnixSeconds());
            putCharacterBeforeLevel(magicLevel);
            return this;
        }

        public EventParams putSpecialCaveTime() {
            params.put("special_cave_time",GameUtils.currentUnixSeconds());
            return this;
        }

        public EventParams putCommanderId(int commanderId) {
            params.put("commander_ID",commanderId);
            return this;
        }
        public EventParams putGuideTime() {
            params.put("guide_time",gameManager.guideState.getGuideData().guideTime);
            return this;
        }

        public EventParams putErrorMessage(String msg) {
            params.put("err_msg",msg);
            return this;
        }

        public EventParams putPrice(String priceStr) {
            Long price = 1L;
            try {
                // A price text such as "4.99" fails Long parsing and so does a null priceStr,
                // which throws inside the try; both print the trace and send 1.
                price = Long.valueOf(priceStr.substring(0, Math.min(priceStr.length(),18)));
            } catch(Exception e) {
                e.printStackTrace();
            }
            params.put("price",price);
            return this;
        }

        /**
         * Callers pass an effect id as commanderId, which lands under commander_ID.
         */
        public EventParams putEnter(int commanderId, int enter) {
            putCommanderId(commanderId);
            params.put("enter", enter);
            return this;
        }

        public EventParams putLevel() {
            params.put("g_level",gameManager.scenesController.countCompletedCaves());
            return this;
        }

        public EventParams putCharacterLevel(int characterLevel) {
            params.put("character_level",characterLevel);
            return this;
        }

        /**
         * The three character-level variants share character_level and g_level (the completed-cave
         * count); the range variants add range_level, and the fail variant also adds fail_reason.
         */
        public EventParams putCharacterLevelWithLevel(int characterLevel) {
            putCharacterLevel(characterLevel);
            putLevel();
            return this;
        }

        public EventParams putCharacterLevelWithRange(int characterLevel, int magicLevel) {
            putCharacterLevel(characterLevel);
            putLevel();
            params.put("range_level",magicLevel);
            return this;
        }
        public EventParams putRangeLevelWithFailReason(int characterLevel, int magicLevel, String reason) {
            putCharacterLevel(characterLevel);
            putLevel();
            params.put("range_level",magicLevel);
            params.put("fail_reason",reason);
            return this;
        }
        /**
         * Builds the shared snapshot used by the ad and level-up reports: completed-cave count,
         * game time, level time, today's open count, gold, diamonds, best output, the level of
         * cave 1, depotLevel and mineLevel from the scenes meta, and total ad rewards.
         */
        public EventParams putGameStats() {
            putLevel();
            // The cast drops any fraction of the game time, so 59.9 is sent as 59.
            params.put("g_game_time",(int)gameManager.getGameTime());
            params.put("g_levelup_time",gameManager.scenesController.getLevelTime());
            params.put("g_open",gameManager.getTodayOpenCount());
            putGold();
            putDiamond();
            putLevelCarve();
            // This reads the same cave-1 level that putCharacterBeforeLevel records, here under
            // g_level_before.
            params.put("g_level_before",gameManager.scenesController.getCave(1).level);
            params.put("g_level_horsecar",gameManager.scenesController.getScenesMeta().depotLevel);
            params.put("g_level_elevator",gameManager.scenesController.getScenesMeta().mineLevel);
            params.put("g_ad_rewards_all",gameManager.rewardModule.getAdRewardsAll());
            return this;
        }
    }
}
