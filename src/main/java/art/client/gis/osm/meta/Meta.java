/*
 * Plain holder pairing a file name and x, y, z values with an array of tiles.
 */
package art.client.gis.osm.meta;

public class Meta
{
    public String fileName;
    public int x, y, z;
    public Tile[] tiles;
}
