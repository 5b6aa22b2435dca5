package unnamed;

/**
 * Messages GameManager sends to every module (dispatchToModules).
 */
public enum ModuleEvent {
    OnPurchaseSuccess
}
