/*
 * Stand-in for the Moonlander Processing library, which no registry serves. It plays the
 * soundtrack with Minim and reads GNU Rocket sync tracks, in the Rocket editor's XML, from
 * sync.rocket once at init. It has only the members that fruits calls and no editor connection.
 */
package moonlander.library;

import java.util.HashMap;
import java.util.Map;

import ddf.minim.AudioPlayer;
import ddf.minim.Minim;
import processing.core.PApplet;
import processing.data.XML;

public class Moonlander {

  PApplet applet;
  AudioPlayer player;
  double secondsPerRow;
  Map<String, XML[]> tracks = new HashMap<String, XML[]>();
  int startMillis;
  double row;

  public static Moonlander initWithSoundtrack(PApplet applet, String soundtrack, int beatsPerMinute, int rowsPerBeat) {
    Moonlander moonlander = new Moonlander();
    moonlander.applet = applet;
    moonlander.player = new Minim(applet).loadFile(soundtrack);
    moonlander.secondsPerRow = 60.0 / (beatsPerMinute * rowsPerBeat);
    for (XML track : applet.loadXML("sync.rocket").getChildren("track")) {
      moonlander.tracks.put(track.getString("name"), track.getChildren("key"));
    }
    return moonlander;
  }

  public void start() {
    startMillis = applet.millis();
    if (player != null) {
      player.play();
    }
  }

  /**
   * Without a sound device Minim loads no player; the sketch's clock since start() then stands in
   * for the play position.
   */
  public void update() {
    int millis = player != null ? player.position() : applet.millis() - startMillis;
    row = millis / 1000.0 / secondsPerRow;
  }

  public double getValue(String track) {
    XML[] keys = tracks.get(track);
    if (keys == null || keys.length == 0) {
      return 0;
    }
    int i = 0;
    while (i + 1 < keys.length && keys[i + 1].getInt("row") <= row) {
      i++;
    }
    double value = keys[i].getDouble("value");
    if (i + 1 == keys.length || row < keys[i].getInt("row")) {
      return value;
    }
    double t = (row - keys[i].getInt("row")) / (keys[i + 1].getInt("row") - keys[i].getInt("row"));
    switch (keys[i].getInt("interpolation")) {
      case 1:
        break;
      case 2:
        t = t * t * (3 - 2 * t); break;
      case 3:
        t = t * t; break;
      default:
        return value;
    }
    return value + (keys[i + 1].getDouble("value") - value) * t;
  }

  public int getIntValue(String track) {
    return (int) getValue(track);
  }
}
