#!/usr/bin/env python3
"""Writes the game's data packs into src/main/resources (README, "Data packs").

    python3 tools/make_packs.py

A pack is the engine's container (Engine.openResource): a 4-byte entry count n, n + 1 offsets
counted from the end of the table, then the entries; little-endian. What an entry holds is its
loader's: each writer below names the loader it follows. Art and sound are placeholders: sheets
give frame sizes only (SpriteSheet draws outlines), and there are no sounds.
"""
import os
import struct
import zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')


def le(fmt, *v):
    return struct.pack('<' + fmt, *v)


def be(fmt, *v):
    return struct.pack('>' + fmt, *v)


def pack(entries):
    """The container: count, offsets from the end of the table, entries."""
    out = [le('i', len(entries))]
    off = 0
    for e in entries:
        out.append(le('i', off))
        off += len(e)
    out.append(le('i', off))
    return b''.join(out + list(entries))


def write(name, data):
    path = os.path.join(ROOT, name.lstrip('/'))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


# ---- sprite sheets (SpriteSheet.load: DataInputStream, big-endian) ----

def sheet(frames, anims):
    """frames: (w, h, x, y); anims: lists of (frame, ticks, x, y, flags)."""
    out = [be('h', len(frames))]
    for w, h, x, y in frames:
        out.append(be('4h', w, h, x, y))
    out.append(be('h', len(anims)))
    for a in anims:
        out.append(be('h', len(a)))
        for f, t, x, y, fl in a:
            out.append(be('4hb', f, t, x, y, fl))
    return b''.join(out)


def one_frame_anims(count, frames):
    """Animation a shows frame a % frames for one tick."""
    return [[(a % frames, 1, 0, 0, 0)] for a in range(count)]


# Set 1, the window art (cells [5] pick a sheet, [6]/[8] a frame): every sheet has the same frames,
# so a cell's size follows from its frame. 100 animations: GameFlow asks animations 85 and 88 of
# frameSets[1][23], the cursor.
UI_FRAMES = [(96, 28, 0, 0),    # 0 button
             (300, 180, 0, 0),  # 1 window
             (32, 32, 0, 0),    # 2 icon
             (440, 260, 0, 0),  # 3 full window
             (24, 24, 0, 0),    # 4 small icon
             (64, 64, 0, 0),    # 5 dragon render
             (200, 12, 0, 0),   # 6 bar
             (44, 28, 0, 0)]    # 7 small button
UI_FRAMES += [(32, 32, 0, 0)] * (64 - len(UI_FRAMES))
F_BUTTON, F_WINDOW, F_ICON, F_FULL, F_SMALL, F_RENDER, F_BAR, F_SBUTTON = range(8)
UI_SHEET = sheet(UI_FRAMES, one_frame_anims(100, 8))

# Set 0, fonts (GameScreens2.getTextSheet: frameSets[0][1] and [0][2]): frame 0 gives the line
# height, frame 1 is a glyph, frame 2 the space; /3 entries 4 and 5 map characters to them.
FONT_SHEET = sheet([(8, 13, 0, 0), (8, 13, 0, 0), (4, 13, 0, 0)], one_frame_anims(1, 1))
CHAR_MAP = b''.join(le('i', 2 if c == 32 else 1) for c in range(256))

# Set 2, map tiles (SpriteLayer draws tile byte t as frame t): 48x24 diamonds.
TILE_SHEET = sheet([(48, 24, 0, 0)] * 16, one_frame_anims(16, 16))

# Sets 3 and 4, map objects and units: drawn from their foot point.
OBJ_SHEET = sheet([(48, 48, -24, -48)] * 64, one_frame_anims(100, 64))
UNIT_SHEET = sheet([(32, 32, -16, -32)] * 64, one_frame_anims(100, 64))


def sprite_packs():
    # GameScreen.W loads frameSets[set][index] from entry index of pack SET_PACKS[set].
    write('/10', pack([FONT_SHEET] * 3))
    write('/7', pack([UI_SHEET] * 60))
    write('/5', pack([TILE_SHEET] * 2))
    write('/11', pack([OBJ_SHEET] * 64))
    write('/13', pack([UNIT_SHEET] * 4))
    # setImageData(index, entry): the first three bytes are palette index's colour.
    colour = bytes([0xC0, 0xC0, 0xC0])
    write('/21', pack([colour] * 9))
    write('/24', pack([colour] * 3))
    write('/25', pack([colour] * 3))
    # GameFlow.runStep boot step 4: /3 entries 4 and 5 are the char maps of the two fonts (int[]).
    write('/3', pack([b''] * 4 + [CHAR_MAP, CHAR_MAP] + [b'']))


def png(w, h):
    """A blank (transparent) RGBA PNG."""
    def chunk(kind, data):
        return be('I', len(data)) + kind + data + be('I', zlib.crc32(kind + data) & 0xffffffff)
    raw = b''.join(b'\0' + b'\0' * (4 * w) for _ in range(h))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', be('IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def other_packs():
    # GameFlow.loadCommonSounds opens /0 and reads nothing from it.
    write('/0', pack([]))
    # Boot step 3: Engine.a("/2", 1, 0) keeps entry 1; nothing reads it.
    write('/2', pack([b''] * 3))
    # BaseCanvas.loadSoftKeyIcons cuts its icons from this sheet (up to x 58, y 121).
    write('/icon_softkey.png', png(58, 121))


# ---- units (dragons): their look and their animation programs ----

DRAGONS = 27          # rows of table 2, one /20 block each (LevelLogic.drawAnimationFrames)
DEFINITIONS = 30      # /16 record tables; table 2 columns 34/35 name one (juvenile/adult)
UNIT_STATES = 40      # /15 slots per layer, the states Unit2.setState plays


def anim_blocks():
    """/20, LevelLogic.loadAnimationBlock: per dragon a 6-byte header, then 4 rows, each a 5-byte
    header starting with 1 and 11-byte records (a byte other than 1, x, y, sheet of set 4, frame
    as shorts, variant, line as bytes). Row r draws frame r of sheet 0."""
    blocks = []
    for d in range(DRAGONS):
        b = [le('bhhb', 0, 0, 0, 0)]
        for r in range(4):
            b.append(le('bhh', 1, 0, 0))
            b.append(le('bhhhhbb', 0, 0, 0, 0, r, 0, 0))
        blocks.append(b''.join(b))
    return pack(blocks)


def record_tables():
    """/16, LevelLogic.loadRecordTable: records of 4 shorts, a short n and n shorts. The header
    record (n = 8) holds at row shorts 5 id, 6 animation layer of /15 (getBaseCost, Unit2's
    props[0]), 7 duration, 8 max level, 9 frame and 10 icon, 11/12 the frame's offsets; one entry
    record (n = 10): 1, ..., palette at 5, the frame it describes at 8, 9 and 10 multiplied."""
    out = []
    for r in range(DEFINITIONS):
        header = le('13h', 0, 0, 0, 0, 8, r, 0, 100, 10, 0, 0, 0, 0)
        entry = le('15h', 1, 0, 0, 0, 10, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0)
        out.append(header + entry)
    return pack(out)


def unit_programs():
    """/15, MapLoader2.loadLayer/decodeTiles, 7 layers: a slot count byte, then per slot a
    header (short, group count byte, short) and its groups (tag 3, a byte, a short, a frame count
    short), each frame a key short and a part count byte. Every state here is one still frame with
    no parts."""
    layers = []
    for _ in range(7):
        b = [le('b', UNIT_STATES)]
        for _ in range(UNIT_STATES):
            b.append(le('hbh', 0, 1, 0))
            b.append(le('bbhh', 3, 0, 0, 1))
            b.append(le('hb', 0, 0))
        layers.append(b''.join(b))
    return pack(layers)


# ---- the park: area 0 (GameFlow.loadMap, GameFlow.runLevelScript) ----

MAP_W = MAP_H = 20
ORIGIN_X, ORIGIN_Y = MAP_W * 24, 192      # GameFlow.initMapSize


def tile_pos(c, r):
    """The script position whose point (x + 24, y) IsoProjection puts on tile (c, r)."""
    return ORIGIN_X + (c - r) * 24 - 24, ORIGIN_Y + (c + r) * 12 + 12


def maps():
    """/9, GameFlow.loadMap: per area a tile layer (width and height as big-endian shorts, as
    SpriteLayer.setMap reads them, then a tile byte per cell), a flag layer and an overlay layer
    (a byte per cell). Areas 0 and 1 keep them in the order flag, tile, overlay; 2 to 4 in the
    order flag, overlay, tile. Every area is the same grass field with a path (tile 1)."""
    cells = MAP_W * MAP_H
    tiles = bytes(1 if c == MAP_W // 2 or r == MAP_H // 2 else 0
                  for r in range(MAP_H) for c in range(MAP_W))
    tile = be('hh', MAP_W, MAP_H) + tiles
    flags = bytes(cells)
    overlay = bytes(cells)
    entries = [flags, tile, overlay] * 2 + [flags, overlay, tile] * 3
    return pack(entries)


def record(kind, x, y, payload):
    """runLevelScript: type byte, id short, x and y shorts, then the type's payload."""
    return le('Bhhh', kind, 0, x, y) + bytes(payload)


def area_scripts():
    """/8, one script per area. Area 0, a new park: the camera (14), a habitat (12, variant
    eAnim - 12 of table 3) with a dragon (20: unit type 0, level 1), the farm (13, table 4 row 0)
    and two decorations (11, table 5 rows by the direction byte)."""
    cam_x, cam_y = tile_pos(9, 9)
    park = [record(14, cam_x - 240, cam_y - 160, [0, 0]),
            record(12, *tile_pos(8, 8), payload=[12, 0, 0, 0]),
            record(20, 0, 0, [0, 0, 0, 0, 0, 1]),
            record(13, *tile_pos(11, 7), payload=[0, 2, 0, 0]),
            record(11, *tile_pos(6, 11), payload=[0, 0, 0]),
            record(11, *tile_pos(12, 12), payload=[0, 0, 1])]
    return pack([b''.join(park)] + [b''] * 11)


def main():
    sprite_packs()
    other_packs()
    write('/20', anim_blocks())
    write('/16', record_tables())
    write('/15', unit_programs())
    write('/9', maps())
    write('/8', area_scripts())


if __name__ == '__main__':
    main()
