/*
 * Fixed table of the ten kinds of need a call can name, built once in a static block. Factory.get
 * looks up an entry by its id.
 */
package com.qualeno.kalker.Data;

public class Need {
    public static final int NEED_COUNT = 10;
    private static Need[] needs = new Need[NEED_COUNT];

    public int id;
    public String name;
    public String icon;

    static {
        needs[0] = new Need(1, "Toaleta", "ic_call_wc_152dp_rounded");
        needs[1] = new Need(2, "Ból", "ic_call_pain_152dp_rounded");
        needs[2] = new Need(3, "Koniec kroplówki", "ic_call_drip_152dp_rounded");
        needs[3] = new Need(4, "Duszności", "ic_call_airlessness_152dp_rounded");
        needs[4] = new Need(5, "Strach, lęk, panika", "ic_call_fear_152dp_rounded");
        needs[5] = new Need(6, "Zawroty głowy", "ic_call_dizzyness_152dp_rounded");
        needs[6] = new Need(7, "Gorąco, zimno", "ic_call_hotcold_152dp_rounded");
        needs[7] = new Need(8, "Głód, pragnienie", "ic_call_hunger_152dp_rounded");
        needs[8] = new Need(9, "Awaria sprzętu", "ic_call_malfunction_152dp_rounded");
        needs[9] = new Need(10, "Alarm, pomoc", "ic_call_emergency_152dp_rounded");
    }

    /**
     * Private, so the static block is the only place that creates needs.
     */
    private Need(int id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public static class Factory {
        private Factory() { }

        public static Need get(int id) {
            // Ids start at 1 and each sits one slot lower in the array, so get(3) returns
            // needs[2]. An id outside 1 to 10 throws ArrayIndexOutOfBoundsException.
            return needs[id-1];
        }
    }
}
