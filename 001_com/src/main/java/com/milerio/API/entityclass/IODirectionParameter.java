/*
 * Holds a direction flag, true by default, beside a config flag.
 */
package com.milerio.API.entityclass;

public class IODirectionParameter {
    public boolean isConfig = false;
    public boolean direction = true;
}
