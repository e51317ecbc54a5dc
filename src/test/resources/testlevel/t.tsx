<tileset name="t" tilewidth="1" tileheight="1"><image source="t.png" width="48" height="48"/></tileset>
