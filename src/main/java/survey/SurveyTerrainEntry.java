package survey;

import terrain.TerrainPointEntry;
import terrain.TerrainPointHolder;

/**
 * A survey's vehicle-side entry: TerrainManager plans its lines over the terrain (SurveyTerrainTask)
 * and leaves the path in coords.
 */
public abstract class SurveyTerrainEntry extends TerrainPointEntry {

    protected SurveyTerrainEntry(TerrainPointHolder holder) {
        super(holder);
    }

    @Override
    public boolean needsTerrain() {
        // Always true, so TerrainManager plans a terrain-following path for every survey entry.
        return true;
    }
}
