/*
 * Records one application placed for a kid profile: the grid cell it occupies, its title and its
 * component name. The four-argument constructor stores the kid id through the inherited setKidId
 * and the rest through the setters. The no-argument constructor leaves cell at 0 and both strings
 * null.
 */
package com.sec.garririo.domain.dto.parentalcontrol;

import com.sec.garririo.domain.dto.BaseModel;

public class Application extends BaseModel {
    private int cell;
    private String componentName;
    private String title;

    public Application() {
    }

    public Application(int kidId, int cell, String title, String componentName) {
        setKidId(kidId);
        setCell(cell);
        setTitle(title);
        setComponentName(componentName);
    }

    public int getCell() {
        return this.cell;
    }

    public String getComponentName() {
        return this.componentName;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCell(int cell) {
        this.cell = cell;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
