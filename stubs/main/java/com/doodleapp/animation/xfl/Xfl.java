// Stand-in for the outside Doodle animation SDK (com.doodleapp.animation): only the members this project calls.
// An animation file is plain text: "atlas <internal path of a TextureAtlas>", "duration <seconds per frame>",
// then one line per frame naming the atlas region shown in that frame.
package com.doodleapp.animation.xfl;

import com.badlogic.gdx.files.FileHandle;

import java.util.Arrays;

public class Xfl {
	public String atlas;
	public float duration;
	public String[] frames;

	public Xfl(FileHandle file) {
		String[] lines = file.readString("UTF-8").trim().split("\\s*\\R\\s*");
		atlas = lines[0].split("\\s+", 2)[1];
		duration = Float.parseFloat(lines[1].split("\\s+", 2)[1]);
		frames = Arrays.copyOfRange(lines, 2, lines.length);
	}
}
