package com.gui;

import com.badlogic.gdx.utils.Array;

/**
 * Timed callbacks advanced by update(delta). A callback may schedule or cancel tasks while it
 * runs; scheduling a tag that is already scheduled replaces the old task.
 */
public class Scheduler {
    private final Array<Task> tasks = new Array<Task>();
    private final Array<Task> running = new Array<Task>();

    /**
     * Runs callback once after delay seconds.
     */
    public void schedule(float delay, Runnable callback) {
        schedule(delay, callback, null, 0);
    }

    /**
     * Runs callback every interval seconds: once, then repeat more times; -1 repeats forever.
     */
    public void schedule(float interval, Runnable callback, String tag, int repeat) {
        if (tag != null) cancel(tag);
        Task task = new Task();
        task.interval = interval;
        task.callback = callback;
        task.tag = tag;
        task.repeat = repeat;
        tasks.add(task);
    }

    /**
     * Runs callback (may be null) once after delay seconds; the tag counts as scheduled until then.
     */
    public void scheduleTagged(float delay, Runnable callback, String tag) {
        schedule(delay, callback, tag, 0);
    }

    public boolean isScheduled(String tag) {
        for (Task task : tasks) {
            if (tag.equals(task.tag)) return true;
        }
        return false;
    }

    public void cancel(String tag) {
        for (int i = tasks.size - 1; i >= 0; i--) {
            Task task = tasks.get(i);
            if (tag.equals(task.tag)) {
                task.cancelled = true;
                tasks.removeIndex(i);
            }
        }
    }

    public void update(float delta) {
        running.clear();
        running.addAll(tasks);
        for (Task task : running) {
            if (task.cancelled) continue;
            task.elapsed += delta;
            if (task.elapsed < task.interval) continue;
            task.elapsed -= task.interval;
            if (task.repeat == 0) {
                task.cancelled = true;
                tasks.removeValue(task, true);
            } else if (task.repeat > 0) {
                task.repeat--;
            }
            if (task.callback != null) task.callback.run();
        }
        running.clear();
    }

    private static class Task {
        float interval;
        float elapsed;
        Runnable callback;
        String tag;
        int repeat;
        boolean cancelled;
    }
}
