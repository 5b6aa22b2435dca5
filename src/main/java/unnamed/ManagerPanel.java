/*
 * Builds display records for the manager slots of three building kinds and applies or sells
 * managers. Kind 1 is caves, 2 is the mine and 3 is the depot, judging by the controller methods
 * each kind calls. A constructor stores either a panel owner or a commander dialog. setGameManager
 * must then run to fetch the controller, the player module and the scene metadata that every other
 * method reads. buildSlot copies a building's level, manager and buff timers into a CaveSlotInfo
 * and picks a timer mode from them. buildSlotList collects the depot, the mine and each managed
 * cave, while getManagerSlots and sellManager work on the per-kind manager arrays.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.gui.Gold;
import com.norrivex.risk.army.GameManager;
import com.norrivex.risk.army.ActionStatus;
import com.jsonmeta.ManageConfig;
import com.jsonmeta.ScenesData;

public class ManagerPanel {

	
	
	
	/**
	 * Describes one entry of a per-kind manager array; buildManagerSlot fills it.
	 */
	public class ManagerSlotInfo{
		public String buffValue;
		public String buffLabel;
		public int coolingTime;
		public int kind;
		public int managerId;
		public int duration;
		public ManageConfig config;
		public String kindText;
		public int order;
		public String barState;
		public boolean cooling;
		public float progress;
	}
	
	/**
	 * Holds a manager's formatted buff value, its label and its duration, all taken from the
	 * manager's config.
	 */
	class BuffDesc{
		public String value;
		public String label;
		public int duration;
	}
	
	/**
	 * Describes one building slot and its assigned manager; buildSlot fills it. reward and output
	 * start as zero Gold, so a kind that never sets one of them still holds a usable value.
	 */
	public class CaveSlotInfo{
		
		public ManageConfig config;
		public int buffStatus;
		public String buffName;
		public String buffValue;
		public int buffDuration;
		public String visibility;
		public int buffType;
		public int buffCooling;
		public int order;
		public int kind;
		public String kindTag;
		public String kindText;
		public int managerId;
		public int caveIndex;
		public String caveIndexText;
		public String timerMode;
		public int timeValue;
		public boolean cooling;
		public float progress;
		public boolean available;
		public int level;
		public float percent;
		public Gold reward = new Gold(0);
		public Gold output = new Gold(0);
		public String managerStatus;
		
		
		
		
	}
	/**
	 * Each constructor sets only one of owner or dialog. setGameManager must still be called
	 * before any slot method, because scenesController stays null until then.
	 */
	ManagerPanel(PanelOwner owner) {
		this.owner = owner;
	}

	ManagerPanel(CommanderDialog dialog) {
		this.dialog = dialog;
	}
	private CommanderDialog dialog;
	private ScenesController scenesController;
	private ScenesData.ScenesMeta sceneData;
	private GameManager gameManager;
	private PlayerModule playerModule;
	private PanelOwner owner;
	

	
	public void setGameManager(GameManager gameManager) {
		this.gameManager = gameManager;
		this.scenesController = this.gameManager.scenesController;
		this.playerModule = this.gameManager.playerModule;
		this.sceneData = this.scenesController.getScenesMeta();
	}
	
	/**
	 * Rebuilds the whole slot list on every call. It returns true at the first slot that buildSlot
	 * marked available, which happens only when no buff timer runs and the manager id is positive.
	 */
	public boolean hasAvailableManager() {
		Array<CaveSlotInfo> arr = buildSlotList();
		for (int i = 0; i < arr.size; i++) {
			CaveSlotInfo mr = arr.get(i);
			if (mr.available) {
				return true;
			}
		}
		return false;
		
	}

	/**
	 * Calls applyAction for every slot in the list, whatever its available flag says.
	 */
	public void refreshSlots() {
		Array<CaveSlotInfo> arr = buildSlotList();
		for (int i = 0; i < arr.size; i++) {
			CaveSlotInfo mr = arr.get(i);
			applyAction(mr.kind, mr.caveIndex);
		}
		
	}
	

	/**
	 * holeId matters only for kind 1. Kinds 2 and 3 ignore it, and any other kind does nothing.
	 */
	public void applyAction(int kind, int holeId) {
		switch (kind) {
		
		case 1:
			this.scenesController.useCaveBuff(holeId);
			break;
		
			
		case 2:
			this.scenesController.useMineBuff();
			break;
		
			
		case 3:
			this.scenesController.useDepotBuff();
			break;
		default:
			
			break;
		}
		
	}

	/**
	 * Any kind other than 1 to 3 returns the freshly created record with default fields. The order
	 * passed to buildSlot is always 1 here.
	 */
	public CaveSlotInfo createSlot(int kind, int holeId) {
		CaveSlotInfo msi = new CaveSlotInfo();
		this.sceneData = this.scenesController.getScenesMeta();
		switch (kind) {
		
		case 1:
			msi = buildSlot(kind, this.scenesController.getCave(holeId).managerId, 1, holeId);
			break;
		
		
		case 2:
			msi = buildSlot(kind, this.sceneData.mineManagerId, 1, holeId);
			break;
		
		
		
		case 3:
			msi = buildSlot(kind, this.sceneData.depotManagerId, 1, holeId);
			break;
		default:
			
			break;
		}
		
		return msi;
		
	}

	/**
	 * Any kind other than 1 to 3 returns zero Gold.
	 */
	public Gold getActionCost(int kind) {
		Gold cost = new Gold(0);
		
		switch (kind) {
		case 1:
			cost = this.scenesController.getCaveUpgradeCost();
			break;
		case 2:
			cost = this.scenesController.getMineUpgradeCost();
			break;
			
		case 3:
			cost = this.scenesController.getDepotUpgradeCost();
			break;
		default:
			break;
		}
	
		return cost;
	}
	/**
	 * sellManager takes its status from this value.
	 */
	ActionStatus getOkResult() {
		return ActionStatus.Ok;
	}

	/**
	 * index is a position in the per-kind manager list. Removing that entry shifts every later
	 * position down by one.
	 */
	public ResultHolder sellManager(int kind, int index, float multiplier) {
		ResultHolder result = new ResultHolder();
		result.result = getOkResult();
		if (result.result.isFailed()) {
			return result;
		}
		
		// The manager is removed from the array returned here once the refund has been paid.
		Array<ScenesData.Manager> arr = this.scenesController.getManagers(kind);
		ScenesData.Manager selectedManager = arr.get(index);

		Gold price = new Gold(0);
		// A null manager, or a null or empty buyGold, leaves the refund at zero. Otherwise the
		// buyGold string is parsed into Gold and scaled by multiplier, so "100" with multiplier
		// 0.5 adds the result of multiplying 100 by 0.5.
		if (selectedManager != null && selectedManager.buyGold != null && !selectedManager.buyGold.equals("")) {
			price = new Gold(selectedManager.buyGold);
		}
		this.gameManager.addGold(price.multiply(multiplier));
		arr.removeIndex(index);
		// After the array changes, the scenes entry is marked dirty and the manager-changed event
		// is fired.
		this.scenesController.scenesEntry.setDirty(true);
		
		this.gameManager.fireEvent(GameManager.GameEvent.OnManmagerChanged);
		return result;
	}

	/**
	 * The managerId argument selects the config and the buff text. The managerId stored in the
	 * record comes from the building data for kinds 1 to 3. Sets visibility, order and kind tag,
	 * then copies level, manager and buff timers for the given kind, then picks the timer mode.
	 */
	public CaveSlotInfo buildSlot(int kind, int managerId, int order, int holeId) {

		this.sceneData = this.scenesController.getScenesMeta();

		CaveSlotInfo msi = new CaveSlotInfo();
		msi.config = this.scenesController.getManageConfigById(managerId);
		

		// Orders 1 to 3 are shown; every higher order is hidden.
		msi.visibility = (order <= 3) ? "show" : "hide";
		msi.order = order;
		msi.kind = kind;
		msi.kindTag = (kind == 1) ? "cave" : "no";

		
		BuffDesc buffDesc = buildBuffInfo(managerId);
		msi.buffValue = "" + buffDesc.value;
		msi.buffName = buffDesc.label;
		// A hole id of zero or less gives empty text; buildSlotList passes -1 for the depot and
		// the mine.
		msi.caveIndexText = (holeId > 0) ? "" + holeId : "";
		msi.caveIndex = holeId;
		msi.kindText = "" + kind;
		
		
		switch (kind) {
		case 1:
			ScenesData.CaveData data = this.scenesController.getCave(holeId);
			msi.level = data.level;
			msi.managerStatus = (data.managerId > 0) ? "Assign" : "Unassigned";
			msi.managerId = data.managerId;

			msi.buffType = data.buffType;
			msi.buffDuration = data.buffDurationTime;
			msi.buffCooling = data.buffCoolingTime;
			msi.buffStatus = data.buffStatus;
			msi.reward = this.scenesController.calcCaveBattleReward(holeId, data.level);
			break;
		case 2:
			msi.level = this.sceneData.mineLevel;
			msi.managerStatus = (this.sceneData.mineManagerId > 0) ? "Assign" : "Unassigned";
			msi.managerId = this.sceneData.mineManagerId;
			msi.buffType = this.sceneData.mineBuffType;
			msi.buffDuration = this.sceneData.mineBuffDurationTime;
			msi.buffCooling = this.sceneData.mineBuffCoolingTime;
			msi.buffStatus = this.sceneData.mineBuffStatus;
			msi.output = this.scenesController.calcMineOutput(this.sceneData.mineLevel);
			break;
		case 3:
			msi.level = this.sceneData.depotLevel;
			msi.managerStatus = (this.sceneData.depotManagerId > 0) ? "Assign" : "Unassigned";
			msi.managerId = this.sceneData.depotManagerId;
			msi.buffType = this.sceneData.depotBuffType;
			msi.buffDuration = this.sceneData.depotBuffDurationTime;
			msi.buffCooling = this.sceneData.depotBuffCoolingTime;
			msi.buffStatus = this.sceneData.depotBuffStatus;
			msi.output = this.scenesController.calcDepotOutput(this.sceneData.depotLevel);
			break;
		}
		// A running buff duration takes priority over cooling. For example, config duration 60
		// with 30 remaining gives progress 0.5, and progress is capped at 1 when the remaining
		// time exceeds the config.
		if(msi.buffDuration > 0) {
			msi.timerMode = "duration";
			msi.available = false;
			msi.cooling = false;
			msi.timeValue = msi.buffDuration;
			float p = (float)msi.timeValue / msi.config.duration;
			msi.progress = (p > 1) ? 1 : p;
		}else if(msi.buffCooling > 0) {
			// Cooling progress rises as the timer runs down. For example, config coolingTime 100
			// with 25 remaining gives p = 0.25 and progress 0.75.
			msi.timerMode = "cooling";
			msi.available = false;
			msi.cooling = true;
			msi.timeValue = msi.buffCooling;
			float p = (float)msi.timeValue / msi.config.coolingTime;
			p = (p > 1) ? 1 : p;
			msi.progress = 1 - p;
		}else {
			if(msi.buffDuration > 0 || msi.buffDuration > 0) {
			}else{
				msi.timeValue = msi.config.duration;
				msi.progress = 1;
			}
			// With neither timer running, the slot shows the full config duration at progress 1.
			// It is available only when a manager is assigned.
			msi.cooling = false;
			msi.timerMode = "default";
			
			msi.available = (msi.managerId > 0);
		}
		return msi;
	}

	/**
	 * buffType 1 to 5 selects which config multiplier and label to use, so a movingSpeed of 1.5
	 * becomes "1.5x". Any other type leaves value and label null.
	 */
	public BuffDesc buildBuffInfo(int managerId) {
		ManageConfig config = this.scenesController.getManageConfigById(managerId);
		BuffDesc buff = new BuffDesc();
		buff.duration = config.duration;
		switch (config.buffType) {
		case 1:
			buff.value = config.movingSpeed + "x";
			buff.label = "Moving Speed";
			break;
		case 2:
			buff.value = config.attack + "x";
			buff.label = "Add Attack";
			break;
		case 3:
			buff.value = config.attackSpeed + "x";
			buff.label = "Attack Speed";
			break;
		case 4:
			buff.value = config.loadSpeed + "x";
			buff.label = "Load Speed";
			break;
		case 5:
			buff.value = config.loadLimit + "x";
			buff.label = "Load Limit";
			break;
		}
		return buff;
	}

	/**
	 * The depot is added first as order 1 and the mine as order 2. Caves from getSortedCaves
	 * follow, numbered from 3, and caves without a manager are skipped without using up a number.
	 * The cave rewards are summed as they are added.
	 */
	public Array<CaveSlotInfo> buildSlotList() {
		Array<CaveSlotInfo> arr = new Array<CaveSlotInfo>();
		arr.add(buildSlot(3, this.sceneData.depotManagerId, 1, -1));
		arr.add(buildSlot(2, this.sceneData.mineManagerId, 2, -1));
		
		Gold totalReward = new Gold(0);
		int order = 2; 
		
		Array<ScenesController.CaveInfo> cave_arr = this.scenesController.getSortedCaves();

		for (int i = 0; i < cave_arr.size; i++) {
			ScenesController.CaveInfo caveItem = cave_arr.get(i);

			if (!this.scenesController.hasCaveManager(caveItem.id)) {
				continue;
			}
			order++;
			CaveSlotInfo midPos = buildSlot(1, caveItem.managerId, order, caveItem.id);
			
			totalReward = totalReward.add(midPos.reward);
			arr.add(midPos);
		}
		
		// every cave slot gets its share of the summed cave reward, rounded to one decimal
		for (int i = 0; i < arr.size; i++) {
			 CaveSlotInfo mpos = arr.get(i);
			 // Orders 1 and 2 are the depot and the mine, which keep their own output.
			 if(mpos.order == 1) {
				continue; 
			 }
			 if(mpos.order == 2) {
				continue; 
			 }
			 mpos.output = totalReward;
			 // If ratioOf gives 0.3333, then 0.3333 × 1000 rounds to 333, and 333 / 10.0 gives
			 // 33.3.
			 mpos.percent = Math.round(totalReward.ratioOf(mpos.reward) * 100 * 10) / 10.0f;
		}
		return arr;
	}
	
	/**
	 * order here is an index into the per-kind manager array, not a display position. The cooling
	 * bar is shown only while the manager's coolingTime is positive. For example, config
	 * coolingTime 100 with manager coolingTime 40 gives progress 0.6.
	 */
	public ManagerSlotInfo buildManagerSlot(int kind, int managerId, int order) {

		this.sceneData = this.scenesController.getScenesMeta();

		ManagerSlotInfo msi = new ManagerSlotInfo();
		msi.config = this.scenesController.getManageConfigById(managerId);
		
		msi.order = order;
		msi.kind = kind;
		BuffDesc buffDesc = buildBuffInfo(managerId);
		msi.buffValue = "" + buffDesc.value;
		msi.buffLabel = buffDesc.label;
		
		msi.kindText = "" + kind;
		msi.managerId = managerId;
		msi.duration = buffDesc.duration;
		
		
		ScenesData.Manager manager = null;
		if(kind == 1) {
			manager = this.sceneData.managerCaveArr.get(order);
		}else if(kind == 2) {
			manager = this.sceneData.managerMineArr.get(order);
		}else if(kind == 3) {
			manager = this.sceneData.managerDeoptArr.get(order);
		}
		if(manager.coolingTime > 0) {
			msi.cooling = true;
			msi.barState = "showBar";
		}else {
			msi.cooling = false;
			msi.barState = "hideBar";
		}
		msi.coolingTime = manager.coolingTime;
		msi.progress = 1 - (float)manager.coolingTime / msi.config.coolingTime;
		
		return msi;
	}
	/**
	 * order counts from 0, so each record's order is the index that buildManagerSlot reads back
	 * and that sellManager removes. Any other kind returns an empty array.
	 */
	public Array<ManagerSlotInfo> getManagerSlots(int kind) {
		Array<ManagerSlotInfo> arr = new Array<ManagerSlotInfo>();
		
		int order = 0;
		
		
		switch (kind) {
		case 1:
			for(ScenesData.Manager item : this.sceneData.managerCaveArr) {
				arr.add(buildManagerSlot(1, item.managerId, order));
				order++;
			}
			break;
		case 2:
			for(ScenesData.Manager item : this.sceneData.managerMineArr) {
				arr.add(buildManagerSlot(2, item.managerId, order));
				order++;
			}
			break;
		case 3:
			for(ScenesData.Manager item : this.sceneData.managerDeoptArr) {
				arr.add(buildManagerSlot(3, item.managerId, order));
				order++;
			}
			
			break;

		}
		return arr;
	}
	/**
	 * Wraps the status that sellManager returns.
	 */
	public static class ResultHolder {
		public ActionStatus result;
	}
}
