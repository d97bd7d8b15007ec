/*
 * Chooses a modem driver from the brand and model names, returning one of the IModem classes whose
 * telnet command set fits that device. An outer switch on the brand selects a block, and an inner
 * switch on the model picks the class. Many models share one class, so ModemTypeA alone covers all
 * five TP-LINK models. Both names must match exactly, case included.
 */
package ir.elnoza.apps.android.shatemodem.Factory;

import ir.elnoza.apps.android.shatemodem.Other.Functions;

public class FactoryModem {

    /**
     * Returns null for any brand or model not listed, so callers must check the result before use.
     * A null brand or model throws NullPointerException, since a switch on a String cannot take
     * null.
     */
    public static IModem createModem(String modemBrand, String modemModel) {
        IModem mdm = null;
        Functions f = new Functions();
        // For example, ("ZyXEL", "DEL 1202") enters the ZyXEL block and yields a new ModemTypeD,
        // while ("ZyXEL", "DSL-2730U") matches no inner case there, so mdm stays null.
        switch (modemBrand) {
            case "ZyXEL":
                switch (modemModel) {
                    case "P-660HW-T1 v3":
                        mdm = new ModemTypeB();
                        break;
                    case "P-660HN-Y1H":
                        mdm = new ModemTypeA();
                        break;
                    case "DEL 1201":
                        mdm = new ModemTypeA();
                        break;
                    case "DEL 1202":
                        mdm = new ModemTypeD();
                        break;
                    case "DEL 1312":
                        mdm = new ModemTypeD();
                        break;
                }
                // Each brand block ends with a break; without it control would fall into the next
                // brand's switch and test the same model name there.
                break;
            case "D-Link":
                switch (modemModel) {
                    case "DSL-2730U":
                        mdm = new ModemTypeE();
                        break;
                    case "DSL-2600U":
                        mdm = new ModemTypeA();
                        break;
                    // "DSL-2730U Old" is a separate entry from "DSL-2730U" and maps to ModemTypeC
                    // instead of ModemTypeE, so the exact model string decides which command set
                    // is used.
                    case "DSL-2730U Old":
                        mdm = new ModemTypeC();
                        break;
                    case "DSL-2740U":
                        mdm = new ModemTypeC();
                        break;
                    case "DSL-2750U":
                        mdm = new ModemTypeE();
                        break;
                }
                break;
            case "ASUS":
                switch (modemModel){
                    case "DSL N10S":
                        mdm = new ModemTypeC();
                        break;
                }
                break;
            case "TP-LINK":
                switch (modemModel){
                    case "TD-W8901N":
                        mdm = new ModemTypeA();
                        break;
                    case "TD-W8901G":
                        mdm = new ModemTypeA();
                        break;
                    case "TD-W8961N":
                        mdm = new ModemTypeA();
                        break;
                    case "TD-W8961ND":
                        mdm = new ModemTypeA();
                        break;
                    case "TD-W8151N":
                        mdm = new ModemTypeA();
                        break;
                }
                break;
            case "Zoltrix":
                switch (modemModel){
                    case "ZW 919":
                        mdm = new ModemTypeC();
                        break;
                    case "ZW 616":
                        mdm = new ModemTypeA();
                        break;
                }
                break;
            case "Alfex":
                switch (modemModel){
                    case "Wireless 4 Ports":
                        mdm = new ModemTypeC();
                        break;
                }
                break;
            case "CNet":
                switch (modemModel){
                    case "CAR-970":
                        mdm = new ModemTypeA();
                        break;
                }
                break;
            case "GNET":
                switch (modemModel){
                    case "AD3004-2T2R":
                        mdm = new ModemTypeA();
                        break;
                    case "AD544":
                        mdm = new ModemTypeA();
                        break;
                }
                break;
            case "HUAWEI":
                switch (modemModel){
                    case "SmartAX MT882a":
                        mdm = new ModemTypeA();
                        break;
                }
                break;
        }

        // A new instance is built on every call; nothing is cached or shared between calls.
        return mdm;

    }


}
