/*
 * Runs the shared task runner, then each held task in list order, and passes an 8-hour interval
 * (8*60*60*1000 = 28,800,000 ms) to schedule.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class AbTestTask extends BaseTask {
	public static final String ACTION = "abtest_action_" + AbTestTask.class.getSimpleName();
	
	ArrayList<TaskHolder.Task> tasks;
	
	public AbTestTask(Context c, ArrayList<TaskHolder.Task> tasks, PreferenceStore pref) {
		super(c, pref);
		this.tasks = tasks;
	}

	@Override
	public void execute() {
		TaskRunner.instance.run();
		// A null list still lets the shared runner run.
		if (tasks == null) return;
		for (TaskHolder.Task task : tasks) {
			task.execute();
		}
	}
	
	public void scheduleUpdate() {
		// 每8小时
		schedule("task_key_ab", 8 * 60 * 60 * 1000L,
				"task_updata_time", ACTION);
	}

}
