package com.example.bobocorn_sj.events;

/**
 * Posted on EventBus when a store changed, so that store lists can refresh.
 */
public class StoreEvent {
    private String type;
    private String action;

    public StoreEvent(String type, String action) {
        this.type = type;
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }
}
