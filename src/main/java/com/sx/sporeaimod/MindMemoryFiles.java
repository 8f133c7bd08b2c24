/*
 * Lists, reads and writes memory archive JSON files in one flat directory. Reads refuse anything
 * outside that directory or over the archive size limit. Writes choose a fresh name and never
 * replace an existing file.
 */
package com.sx.sporeaimod;

import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Stream;

// 记忆文件：客户端 <游戏目录>/sporeai/memories/，服务端写入前备份到世界目录
public final class MindMemoryFiles {
    /**
     * The UTC zone is required because an Instant has no calendar fields of its own to format.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss").withZone(ZoneOffset.UTC);

    private MindMemoryFiles() {
    }

    public static List<String> list(Path dir) throws IOException {
        // A missing directory gives an empty list rather than an error; only regular .json files
        // are listed, sorted by name.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(Files::isRegularFile).map(path -> path.getFileName().toString())
                    .filter(name -> name.endsWith(".json")).sorted().toList();
        }
    }

    public static MindMemoryArchive read(Path dir, String name) throws IOException {
        Path root = dir.toAbsolutePath().normalize();
        // Normalising and then requiring the parent to be the root rejects names such as
        // ../other.json or sub/x.json.
        Path file = root.resolve(name).normalize();
        if (!name.endsWith(".json") || !root.equals(file.getParent()) || !Files.isRegularFile(file)) throw new MindMemoryFailure("invalid_file");
        // The size is checked before readAllBytes, so an oversized file is never loaded.
        if (Files.size(file) > MindMemoryArchive.MAX_BYTES) throw new MindMemoryFailure("too_large");
        return MindMemoryArchive.decode(Files.readAllBytes(file));
    }

    // 新文件名：<名字>-<id前8位>-<UTC时间>[-n].json，从不覆盖已有文件
    public static Path write(Path dir, MindMemoryArchive archive) throws IOException {
        byte[] bytes = archive.encode();
        Files.createDirectories(dir);
        // Each run of characters other than letters, digits, underscore and hyphen becomes one
        // underscore, so "Old Oak!" becomes "Old_Oak_".
        String name = archive.sourceName().replaceAll("[^\\p{L}\\p{N}_-]+", "_");
        // Cuts the name to at most 32 code points, counted so that a surrogate pair is never
        // split; an empty result becomes mind.
        name = name.isEmpty() ? "mind" : name.substring(0, name.offsetByCodePoints(0, Math.min(32, name.codePointCount(0, name.length()))));
        String base = name + "-" + archive.sourceMindId().toString().substring(0, 8) + "-" + TIME.format(Instant.now());
        for (int n = 0; ; n++) {
            Path file = dir.resolve(base + (n == 0 ? "" : "-" + n) + ".json");
            try {
                // CREATE_NEW fails when the file exists, so a clash within the same second moves
                // on to the -1, -2 and later suffixes, rethrowing after -999.
                return Files.write(file, bytes, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
            } catch (FileAlreadyExistsException exists) {
                if (n >= 999) throw exists;
            }
        }
    }
}
