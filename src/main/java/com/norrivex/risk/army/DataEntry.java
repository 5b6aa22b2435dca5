package com.norrivex.risk.army;

/**
 * DataManager's name for a save entry; see DataStore.
 */
public class DataEntry extends DataStore {
}
