/*
 * Names the two cached file kinds; toString gives the dotted suffix, such as ".json".
 */
package app.net;

public enum FileExtension {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public final String toString() {
        return extension;
    }
}
