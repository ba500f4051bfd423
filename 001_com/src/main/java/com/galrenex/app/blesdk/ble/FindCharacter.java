/*
 * Holds one GATT characteristic's UUID and a space-separated summary of its properties, such as
 * "Read Notify", as built during service discovery and handed to IFindServiceCallBack.
 */
package com.galrenex.app.blesdk.ble;

public class FindCharacter {


    /**
     * despPro : Read Write Notify
     */

    private String despPro;
    private String uuid;

    public FindCharacter(String despPro, String uuid) {
        this.despPro = despPro;
        this.uuid = uuid;
    }

    public String getDespPro() {
        return despPro;
    }

    public void setDespPro(String despPro) {
        this.despPro = despPro;
    }


    @Override
    public String toString() {
        return "FindCharacter{" +
                "despPro='" + despPro + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
