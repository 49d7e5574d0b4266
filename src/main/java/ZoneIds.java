/**
 * Zone codes: ZONE_NONE and ZONE_HOME share 0, and ZONE_COUNT is one.
 */
interface ZoneIds {
    int ZONE_NONE = 0;
    
    int ZONE_HOME = 0;
    
    int ZONE_COUNT = 1;
}
