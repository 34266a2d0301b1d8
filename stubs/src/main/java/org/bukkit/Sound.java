// Stand-in for the server API's Sound.
package org.bukkit;

public enum Sound {
    BLOCK_SCULK_SENSOR_CLICKING, ENTITY_WARDEN_HEARTBEAT, BLOCK_SCULK_SHRIEKER_SHRIEK
}
