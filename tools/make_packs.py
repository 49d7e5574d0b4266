#!/usr/bin/env python3
"""Writes the game's data packs into src/main/resources (README, "Data packs").

    python3 tools/make_packs.py

A pack is the engine's container (Engine.openResource): a 4-byte entry count n, n + 1 offsets
counted from the end of the table, then the entries; little-endian. What an entry holds is its
loader's: each writer below names the loader it follows. Art and sound are placeholders: sheets
give frame sizes only (SpriteSheet draws outlines), and there are no sounds.
"""
import gzip
import itertools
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

def sheet(frames, anims, rects=None):
    """frames: (w, h, x, y); anims: lists of (frame, ticks, x, y, flags); rects: the shorts every
    frame lists (SpriteSheet.getRects), or none."""
    out = [be('h', len(frames))]
    for w, h, x, y in frames:
        out.append(be('4h', w, h, x, y))
    out.append(be('h', len(anims)))
    for a in anims:
        out.append(be('h', len(a)))
        for f, t, x, y, fl in a:
            out.append(be('4hb', f, t, x, y, fl))
    if rects is not None:
        for _ in frames:
            out.append(be('h', len(rects)) + be('%dh' % len(rects), *rects))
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
UI_FRAMES += [(12, 12, -6, -6)]      # 8 the map cursor: a box around the point the select key acts on
UI_FRAMES += [(32, 32, 0, 0)] * (56 - len(UI_FRAMES))
UI_FRAMES += [(80, 6, 0, 0),    # 56 small bar
              (80, 28, 0, 0),   # 57 value box
              (140, 146, 0, 0), # 58 list card
              (200, 28, 0, 0),  # 59 menu row
              (86, 24, 0, 0),   # 60 tab
              (16, 16, 0, 0),   # 61 tiny icon
              (420, 36, 0, 0)]  # 62 band
UI_FRAMES += [(32, 32, 0, 0)] * (64 - len(UI_FRAMES))
F_BUTTON, F_WINDOW, F_ICON, F_FULL, F_SMALL, F_RENDER, F_BAR, F_SBUTTON = range(8)
F_SBAR, F_VALUE, F_CARD, F_ROW, F_TAB, F_TINY, F_BAND = range(56, 63)
UI_ANIMS = one_frame_anims(100, 8)
UI_ANIMS[85] = UI_ANIMS[88] = [(8, 1, 0, 0, 0)]
UI_SHEET = sheet(UI_FRAMES, UI_ANIMS)
# Sheets whose frames are pictures a value picks: 24 the elements' icons (the shop's items and
# the dragon lists set it on their element cells, the dragon's window draws its habitats from
# it), 19 and 53 the quest giver of QuestComplete (frame 0 or 1 by the quest); the dragons' renders
# of LevelUp and the shop's items draw from 19 (their frame is the dragon's index).
ICON_SHEET = sheet([(24, 24, 0, 0)] * 64, UI_ANIMS)
PORTRAIT_SHEET = sheet([(64, 64, 0, 0)] * 64, UI_ANIMS)
# 57 the fight's attack buttons: BattleLogic.setupPlayerSlots draws each from sheet 57, its frame
# the attack's element + 1, and its word (Attack 1..3) over it.
ATTACK_SHEET = sheet([UI_FRAMES[F_BUTTON]] * 64, UI_ANIMS)
PICTURE_SHEETS = {24: ICON_SHEET, 19: PORTRAIT_SHEET, 53: PORTRAIT_SHEET, 57: ATTACK_SHEET}

# Set 0, fonts (GameScreens2.getTextSheet: frameSets[0][1] and [0][2]): frame 0 gives the line
# height, frame 1 is a glyph, frame 2 the space; /3 entries 4 and 5 map characters to them.
FONT_SHEET = sheet([(8, 13, 0, 0), (8, 13, 0, 0), (4, 13, 0, 0)], one_frame_anims(1, 1))
CHAR_MAP = b''.join(le('i', 2 if c == 32 else 1) for c in range(256))

# Set 2, map tiles (SpriteLayer draws tile byte t as frame t), 48x24 diamonds: the grass (tile 0)
# is a dot at the tile's centre, the others a box of half the tile's size around it, so the map's
# objects stand out over the grid.
TILE_SHEET = sheet([(2, 2, 23, 11)] + [(24, 12, 12, 6)] * 15, one_frame_anims(16, 16))

# Sets 3 and 4, map objects and units: drawn from their foot point. An object frame lists four
# entries of 4 shorts, one per squad slot: Unit's hit test reads each as a box (x, y, w, h) from
# the foot point, Unit2.syncToOwner as the slot's path (start x, y, end x, y) for a dragon in a
# habitat; the last two shorts are the anchor (a bubble, a spawn point).
OBJ_RECTS = [-16, -32, 32, 24] * 4
OBJ_SHEET = sheet([(48, 48, -24, -48)] * 64, one_frame_anims(100, 64), OBJ_RECTS)
UNIT_SHEET = sheet([(32, 32, -16, -32)] * 64, one_frame_anims(100, 64))


def sprite_packs():
    # GameScreen.W loads frameSets[set][index] from entry index of pack SET_PACKS[set].
    write('/10', pack([FONT_SHEET] * 3))
    write('/7', pack([PICTURE_SHEETS.get(i, UI_SHEET) for i in range(60)]))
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

TASKS = 45            # rows of table 10, the objective ids TaskManager.updateObjective counts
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
    short), each frame a key short, a command count byte and the commands (an opcode byte and its
    payload). Every state here is one still frame with one command: 105 with slot 0, which gives
    part 0 its sheet (frameSets[4][props[1]]) and the animation its /16 entry names (Unit2.
    stepAnimation), so a dragon draws one frame of the unit sheet."""
    layers = []
    for _ in range(7):
        b = [le('b', UNIT_STATES)]
        for _ in range(UNIT_STATES):
            b.append(le('hbh', 0, 1, 0))
            b.append(le('bbhh', 3, 0, 0, 1))
            b.append(le('hbbb', 0, 1, 105, 0))
        layers.append(b''.join(b))
    return pack(layers)


# ---- the park: area 0 (GameFlow.loadMap, GameFlow.runLevelScript) ----

MAP_W = MAP_H = 20
ORIGIN_X, ORIGIN_Y = MAP_W * 24, 192      # GameFlow.initMapSize


def tile_pos(c, r):
    """The script position whose point (x + 24, y) IsoProjection puts on tile (c, r)."""
    return ORIGIN_X + (c - r) * 24 - 24, ORIGIN_Y + (c + r) * 12 + 12


def maps():
    """/9, GameFlow.loadMap: per area a tile layer (width, height and the world y of the tiles'
    top, ORIGIN_Y, as big-endian shorts, as SpriteLayer.setMap reads them, then a tile byte per
    cell), a flag layer and an overlay layer
    (a byte per cell). Areas 0 and 1 keep them in the order flag, tile, overlay; 2 to 4 in the
    order flag, overlay, tile. Every area is the same grass field with a path (tile 1)."""
    cells = MAP_W * MAP_H
    tiles = bytes(1 if c == MAP_W // 2 or r == MAP_H // 2 else 0
                  for r in range(MAP_H) for c in range(MAP_W))
    tile = be('hhh', MAP_W, MAP_H, ORIGIN_Y) + tiles
    flags = bytes(cells)
    overlay = bytes(cells)
    entries = [flags, tile, overlay] * 2 + [flags, overlay, tile] * 3
    return pack(entries)


def record(kind, x, y, payload):
    """runLevelScript: type byte, id short, x and y shorts, then the type's payload."""
    return le('Bhhh', kind, 0, x, y) + bytes(payload)


def area_scripts():
    """/8, one script per area. Area 0, a new park: the camera (14), a habitat (12, variant
    eAnim - 12 of table 3) with a dragon (20: level 1 in byte 3, Unit2.init's rank, unit type 0
    in byte 4, mode 4 in byte 5, the mode every placed object is set to), the hatchery (13: kind 1,
    the building eggs go to, ActorHandler.findActorTypeOne; table 4 row 0; its rank, the direction
    byte - 2, is its number of egg slots), two decorations (11, table 5 rows by the direction
    byte), two pieces of land for sale (21: 3 x 3 tiles, size byte 2, stamped with the land's id 1
    and 2; GameLoop.removeTilesOfType frees them when the land is bought), the gate (23, kind 16)
    the visitors come in by (ActorHandler.spawnCursor), the treat catch's building (19: kind 7,
    table 4 row 5, which the shop does not sell: its buildings tab lists rows 0..4; its HUD's
    action 6 is the treat catch, ScreenController.activateItemSlot) and a path from the gate (11 with decoration 0: Unit.isShrine's kind 8 variant 0 marks its tile
    7, the tiles the Vikings walk from the gate, Entity.chooseWalkerDirection; a park with none
    gets no Vikings, GameLoop.countIdleUnits). Area 1 is a neighbour's park."""
    cam_x, cam_y = tile_pos(9, 9)
    park = [record(14, cam_x - 240, cam_y - 160, [0, 0]),
            record(12, *tile_pos(8, 8), payload=[12, 0, 0, 0]),
            record(20, 0, 0, [0, 0, 0, 1, 0, 4]),
            record(13, *tile_pos(11, 7), payload=[0, 3, 0, 0]),
            record(11, *tile_pos(6, 11), payload=[0, 0, 0]),
            record(11, *tile_pos(12, 12), payload=[0, 0, 1]),
            record(21, *tile_pos(4, 7), payload=[0, 2, 1]),
            record(21, *tile_pos(13, 16), payload=[0, 2, 2]),
            record(23, *tile_pos(15, 4), payload=[0, 0]),
            record(19, *tile_pos(9, 12), payload=[0, 0, 0, 0])] + \
        [record(11, *tile_pos(c, r), payload=[0, 0, 0])
         for c, r in [(16, r) for r in range(5, 9)] + [(c, 8) for c in range(15, 12, -1)]]
    # Area 1, the neighbour's park (BattleLogic.enterStage(1), window 29's Visit): the camera, a
    # habitat with its dragon, whose window (42) the neighbour's visitor feeds, and the hatchery.
    neighbour = park[:4]
    return pack([b''.join(park), b''.join(neighbour)] + [b''] * 10)


# ---- data tables: entries 0..38 of /12 (GameActions.loadTable) ----
# An entry: a 4-byte header, columns and rows (shorts), a type byte per column (4: int), the flag
# 'H', then the cells row by row. Text ids are table << 10 | index (LevelLogic.getText), names of
# units index text table 1 (GameScreen.getLocalizedString(index, 1)).

def name_id(index):
    return 1 << 10 | index


HABITATS, BUILDINGS, DECORATIONS = 5, 8, 7
# the kind of each row of table 4; their names (NAMES) say what the code does with them: 1 the
# hatchery (ActorHandler.findActorTypeOne, the eggs), 4 the farm (its action 6 opens the treats'
# window 34), 3 the cave (its action 6 opens the breeding window 18)
BUILDING_KINDS = [1, 4, 3, 6, 5, 7, 14, 16]
LEVELS = 40
N_DRAGON, N_HABITAT, N_BUILDING, N_DECOR, N_TREAT, N_TECH = 0, 30, 40, 50, 60, 70  # text table 1


def table(rows, cols, default=1, **spec):
    """rows x cols ints: spec c<N>=value or function of the row; others default."""
    cells = [[default] * cols for _ in range(rows)]
    for key, v in spec.items():
        c = int(key[1:])
        for r in range(rows):
            cells[r][c] = v(r) if callable(v) else v
    return cells


def encode_table(cells):
    rows, cols = len(cells), len(cells[0]) if cells else 0
    out = [le('ihh', 0, cols, rows)]
    if rows:
        out.append(bytes([4] * cols) + b'H')
        out.extend(le('i', v) for row in cells for v in row)
    return b''.join(out)


def tables():
    t = [table(1, 1)] * 39
    # 0 levels 1..40: exp of the level (advanceLevel), habitats allowed (getLevelTimeSlot),
    # score, the coins an actor's stage pays, gems for the level-up.
    t[0] = table(LEVELS, 5, c0=lambda r: 50 * (r + 1), c1=lambda r: 2 + r // 2, c2=lambda r: 10 * r,
                 c3=lambda r: 5 * (r + 1), c4=1)
    # 1 treats (kind 10): id, price (computeDiscountedPrice column 3), growing time, the item.
    t[1] = table(4, 8, c0=lambda r: r, c3=lambda r: 10 * (r + 1), c4=60, c5=lambda r: r,
                 c6=lambda r: name_id(N_TREAT + r))
    # 2 dragons: id, name (text table 1), the shop's currency (5: 0 coins, GameScreen.canSpend's
    # player values 1, 2; else gems, 3, 4; every third dragon from the third costs gems) and price
    # (6), the currency of its sale price (9: 0 player values 1/2, the coins, Unit2.showPanel) and
    # the price (10), hatch time, required level (13), growth interval per level (14..33),
    # juvenile and adult definitions of /16 (34, 35), stats per level (36..55), icon sheet and
    # frame (56, 57), base income (58), look (59), fight chances and ranges (60..66), group (68),
    # rates (69, 70). No item is on sale: the shop's percent off (GameScreen.a's discount column:
    # 8 here, 19 of tables 3 and 4, 11 of table 5) is 0, as the price a placed object pays has none.
    t[2] = table(DRAGONS, 72, c0=lambda r: r, c1=lambda r: N_DRAGON + r, c3=1,
                 c5=lambda r: 1 if r % 3 == 2 else 0, c8=0,
                 c6=lambda r: 5 + r if r % 3 == 2 else 100 * (r + 1), c9=0, c10=lambda r: 5 + r, c11=60,
                 c13=lambda r: 1 + r // 3, c34=lambda r: r % 15, c35=lambda r: 15 + r % 15,
                 c56=2, c57=0, c58=10, c59=0, c60=10, c61=85, c62=60, c63=40, c64=55, c65=45,
                 c66=10, c67=0, c68=lambda r: r % 5, c69=10, c70=10, c71=0)
    for r in range(DRAGONS):
        for c in range(14, 34):
            t[2][r][c] = 5000 - 200 * (c - 14)      # ms a coin takes (Unit2.tick)
        for c in range(36, 56):
            t[2][r][c] = 10 + (c - 36)
    # 3 habitats: id, flag (getTableFlag 1), its picture in the windows: set 1 sheet and frame (9,
    # 10: the level-up window's unlocks, Item_Info, the shop), kind (12), buyable (13), currency
    # and price (16, 17), sell value by rank (21.., Unit.getCost: half the price), build time (24,
    # seconds: Entity.computeTime), upgrade cost by level (26..; the upgrade's time by rank from 29),
    # coins held by rank (35..37, Unit.getMaxProgress), required level (38), name and
    # description (39, 40), the elements its dragons have
    # (41..50, 15 none: Unit2.hasMatchingSlot; habitat r takes element r), the share of the capacity
    # from which its bubble shows (51). Five rows: GameActions.buildRewardText and collectUnlocks
    # read rows 0..4.
    t[3] = table(HABITATS, 52, c0=lambda r: r, c1=0, c9=lambda r: r, c10=F_ICON,
                 c12=0, c13=1, c16=0, c17=lambda r: 200 * (r + 1), c21=lambda r: 100 * (r + 1),
                 c22=lambda r: 100 * (r + 1), c23=lambda r: 100 * (r + 1), c24=60, c35=100, c36=200, c37=300,
                 c19=0, c38=lambda r: 1 + r, c39=lambda r: N_HABITAT + r,
                 c40=lambda r: N_HABITAT + r, c51=100)
    for r in range(HABITATS):
        for c in range(26, 35):
            t[3][r][c] = 100 * (c - 25)
        for c in range(41, 51):
            t[3][r][c] = r if c == 41 else 15
    # 4 buildings (the hatchery is row 0; kinds 4, 3, 5, 7, 14, 16 use rows 1, 2, 4, 5, 6, 7): id
    # (the row's kind: GameScreen.buyShopItem, the shop's cap on kind 1), flag, picture (set 1
    # sheet and frame, 9 and 10, as table 3), kind, buyable, currency and price (16, 17), sell
    # value by rank (21..), build time (24, as table 3's), upgrade cost by level (27..; the
    # upgrade's time by rank from 30), required level (36), name (37), capacity text (38).
    t[4] = table(BUILDINGS, 45, c0=lambda r: BUILDING_KINDS[r], c1=0, c9=lambda r: r,
                 c10=F_ICON,
                 c12=0, c13=1, c16=0, c17=lambda r: 300 * (r + 1), c21=lambda r: 150 * (r + 1),
                 c19=0, c22=lambda r: 150 * (r + 1), c23=lambda r: 150 * (r + 1), c24=60, c36=lambda r: 1 + r // 2,
                 c37=lambda r: N_BUILDING + r, c38=lambda r: N_BUILDING + r)
    for r in range(BUILDINGS):
        for c in range(27, 36):
            t[4][r][c] = 100 * (c - 26)
    # 5 decorations: id, picture (set 1 sheet 4, frame 5, palette 7: the unlocks, the shop,
    # Item_Info),
    # currency and price (8, 9), reward kind and amount (12, 13; 13 is its value, getTableValue3),
    # required level (17), name (18), description (19), spawns (20). Seven rows: the level-up
    # window's unlocks (ScreenController.collectUnlocks) read rows 0..6.
    t[5] = table(DECORATIONS, 21, c0=lambda r: r, c4=lambda r: r, c5=F_ICON, c7=0, c8=0,
                 c9=lambda r: 50 * (r + 1), c11=0, c12=0, c13=5, c17=1,
                 c18=lambda r: N_DECOR + r, c19=lambda r: N_DECOR + r, c20=0)
    # 8 dragon levels 1..20: feeding cost, hit points, attack.
    t[8] = table(20, 3, c0=lambda r: 10 * (r + 1), c1=lambda r: 100 + 20 * r, c2=lambda r: 10 + 3 * r)
    # 9 the dragons' elements: dragon id, then up to three elements (0..4, 15 none; Unit2.loadStats,
    # the breeding draw pickMatch: the child is the first row holding the elements drawn from both
    # parents). Dragons 0..4 have one element, 5..14 two, 15..24 three, 25 and 26 one again.
    combos = [(e,) for e in range(5)] + list(itertools.combinations(range(5), 2)) + \
        list(itertools.combinations(range(5), 3)) + [(0,), (1,)]
    t[9] = [[r] + list(c) + [15] * (3 - len(c)) for r, c in enumerate(combos)]
    # 10 tasks (the achievements), one per objective id 0..44 (TaskManager.updateObjective reads
    # row id): id, picture, objective, name and description (3, 4: texts of the label table, which
    # windows 49 and 51 read with getLocalizedString(.., 9)), goal (5), rewards (6 coins, 7 gems,
    # 8 food: GameScreens.grantRewards), done flag (9).
    t[10] = table(TASKS, 10, c0=lambda r: r, c1=24, c2=lambda r: 11 + r % 6,
                  c3=lambda r: label_id('Achievement %d' % (r + 1)) & 1023,
                  c4=lambda r: label_id('Reach the goal to earn the reward.') & 1023,
                  c5=lambda r: 1 + r % 3, c6=50, c7=1, c8=10, c9=0)
    # 12 exchange offers: pairs (price, amount) per row.
    t[12] = table(6, 12, c0=lambda r: 5 * (r + 1), c1=lambda r: 500 * (r + 1),
                  c2=lambda r: 10 * (r + 1), c3=lambda r: 100 * (r + 1))
    # 13 trees and treats grown at the farm: id, its price's currency (1: 0 coins), the food a
    # harvest gives (2: Unit mode 12, the list's 'x N'), duration (s), price, experience (5),
    # level needed, name, frame.
    t[13] = table(6, 9, c0=lambda r: r, c1=0, c2=lambda r: 20 * (r + 1), c3=lambda r: 60 * (r + 1),
                  c4=lambda r: 20 * (r + 1), c6=1, c7=lambda r: name_id(N_TECH + r), c8=lambda r: r)
    # 14 shop pages: the dragons of the egg tab's three pages (0..2: rows 0..10, 0..3 and 0..11,
    # GameScreens2.countItems; the 27 dragons once each), building (4), decoration (5), habitat
    # (6), the dragon list slots (7..9), farm item (10). Twelve rows: the shop's tabs count up to 12
    # (GameScreens2.countItems) and the treat farm (window 34) lists rows rank offset (3, 1, 0)
    # to offset + 6 (ScreenController.fillTechSlots).
    t[14] = table(12, 11, c0=lambda r: r, c1=lambda r: 11 + r % 4, c2=lambda r: 15 + r, c3=lambda r: r,
                  c4=lambda r: BUILDING_KINDS[r % BUILDINGS], c5=lambda r: r % DECORATIONS,
                  c6=lambda r: r % HABITATS, c7=lambda r: r, c8=lambda r: r, c9=lambda r: r,
                  c10=lambda r: r % 6)
    # 21 damage multipliers by attacker and target element, in tenths (BattleLogic.resolveRound
    # divides by 10 per target element): an element beats the next one (20) and is weak against
    # the one before it (5).
    t[21] = table(5, 5, default=10)
    for a in range(5):
        t[21][a][(a + 1) % 5] = 20
        t[21][a][(a + 4) % 5] = 5
    # 22 an element's place in a breeding draw (Unit2.lookupSlotType): element, type (0 end,
    # 1 middle, 2 start); every element is an end one.
    t[22] = table(5, 2, c0=lambda r: r, c1=0)
    # 23 battles by player level: enemy level (0), gold and xp won (25, 26), entry fee (27; the
    # gems the minigames' wait is skipped for, and by castle the raid's revive,
    # ScreenController.getReviveCost: a new park's gems pay one revive at the last castle).
    t[23] = table(LEVELS + 1, 28, c0=lambda r: min(20, 1 + r // 2), c25=lambda r: 20 + 5 * r,
                  c26=lambda r: 10 + 2 * r, c27=lambda r: 10 * (r + 1))
    # 24 land to buy, by region: price in coins, in gems, xp won.
    t[24] = table(10, 3, c0=lambda r: 500 * (r + 1), c1=lambda r: 5 + r, c2=lambda r: 10 * (r + 1))
    # 25 crew slots by count: stat (0..4), level (5..9), value (10..14), bonus (15..19).
    # The five castles of the raid (window 77) are these slots: level of their dragons by the
    # castles won (5..9; GameLoop.getCrewLevel).
    t[25] = table(21, 20)
    for r in range(21):
        for k in range(5):
            t[25][r][5 + k] = min(20, 1 + 2 * k + r // 2)
    # 26..30 the dragons of castle k by the castles won (GameLoop.loadRow: columns 1..10, a dragon
    # of table 2 or -1; BattleLogic.setupStageEnemies): base cost, then 2 + k dragons.
    for k in range(26, 31):
        t[k] = table(20, 11, c0=lambda r: 10 * (r + 1), default=-1)
        for r in range(20):
            for i in range(2 + k - 26):
                t[k][r][1 + i] = (r + 3 * i + k) % DRAGONS
    # 31 by level: level of the wild dragons offered (0, GameLoop.createCrewList), their hire
    # cost (1, GameLoop.getLevelParam), the ten wild dragons (2..11).
    t[31] = table(LEVELS, 12, c0=lambda r: min(20, r + 1), c1=lambda r: 10 + r)
    for r in range(LEVELS):
        for i in range(10):
            t[31][r][2 + i] = (r + i) % DRAGONS
    # 32 prices of time and of missing coins, 243 steps: ..., coins (2) and their gem price (3),
    # minutes (4) and their gem price (5).
    t[32] = table(243, 6, c0=lambda r: r, c2=lambda r: 100 * (r + 1), c3=lambda r: 1 + r // 2,
                  c4=lambda r: 5 * (r + 1), c5=lambda r: 1 + r // 4)
    # Tables no loader names, bound by GameScreen.bindBattleTables: 33 the fight minigame's
    # enemies by player level (spawnTable: the first dragon, the two after it are the dragons
    # before it in table 2, at one and two levels less; BattleLogic.setupEncounterTeam), 34 the
    # raid's offered dragon by difficulty (levelTable: ..., its level; GameScreens.prepareBattle),
    # 20 the castles' stage types (levelTypes: 19 its dragons are bosses, 20 the last castle).
    t[33] = table(LEVELS + 1, 2, c0=lambda r: 2 + r % (DRAGONS - 2), c1=lambda r: min(20, 3 + r // 2))
    t[34] = table(3, 2, c0=lambda r: r, c1=lambda r: 5 + 5 * r)
    t[20] = [[0, 0, 0, 19, 20]]
    # 35 messages by id: id, title, text (entries of text table 13: TaskManager.applyPendingSelection
    # reads them with GameScreen.getLocalizedString(id, 13), after a castle is won). 36 by player
    # level: level, value.
    t[35] = table(4, 3, c0=lambda r: r, c1=lambda r: 5 + r, c2=lambda r: 18 + r)
    t[36] = table(LEVELS, 2, c0=lambda r: r + 1, c1=lambda r: 1 + r // 5)
    # 37 idle moves: kind, ..., the last step (2), then (state, time in ms) pairs for steps 0 to
    # the last (Unit2.advanceMove plays the last one too); Unit2.stepBattle draws a row from the
    # five of the dragon's group (table 2 column 68, 0..5): rows 5g..5g+4.
    t[37] = table(30, 11, c0=0, c2=3, default=0)
    for r in range(30):
        for k in range(4):
            t[37][r][3 + 2 * k] = k
            t[37][r][4 + 2 * k] = 1000
    # 38 by level: coins, gems and food of the daily gift.
    t[38] = table(LEVELS, 3, c0=lambda r: 100 + 10 * r, c1=lambda r: 1, c2=lambda r: 50 + 5 * r)
    return pack([encode_table(x) for x in t])


# ---- windows: /6 entries 0..98 (CellRenderer.loadLayer), the cells of UiScreenRegistry ----
# A cell is a record of 5 + n shorts: type, id, x, y, n, then slots 5.. (table at the top of
# CellRenderer). Its index is its place in UiScreenRegistry.screenComponentNames[window]; its kind
# follows from its name (Button/btn -> button 6, Text/txt -> text 2, pb -> gauge 403, renders ->
# image 406, RECT -> box 5, zones -> hidden box 5, the back buffer delimiter -> 404, else sprite 1),
# corrected where the handlers use a cell as another kind (CELL_KINDS). Every cell has 28 slots.

SLOTS = 28
UI_SHEET_INDEX = 2          # set 1 sheet the cells draw from (queued when a window loads)
# Windows draw from set 1 sheet 17, which the world's load queues first and nothing releases, so
# that a dialog's close leaves the HUD and the menus their art.
KEPT_SHEET_INDEX = 17
LABEL_TABLE = 9             # text table of the button and label texts
# The windows whose close releases the images of their cells (GameScreen.unloadWindowGraphics and
# its kin, in the handlers of 8, 15, 18, 23, 24, 31, 42; the story board 20's group) draw from a
# set 1 sheet of their own that no code names, so the sheet of a window under them stays loaded.
WINDOW_SHEETS = {8: 44, 15: 45, 18: 46, 20: 59, 23: 48, 24: 49, 31: 52, 42: 56}
# (window, cell) -> kind where the handlers use a cell otherwise than its name says: a frame set
# on a picture (406), a text written into (2), a row the menu cursor moves to (6).
CELL_KINDS = {(21, 1): 406, (29, 4): 406, (37, 45): 2, (37, 46): 2, (37, 52): 2, (48, 24): 2,
              (48, 27): 2, (48, 30): 2, (57, 10): 6, (86, 13): 2, (86, 20): 6}
# Cells that start hidden: the in-game menu's banner and VIP rows, which its opening shows only
# when the JAD names them (MenuController.qi/qk); the SuperLayer's zoom buttons and cutscene text,
# which no code shows; the goal rows' Goto and tick of QuestPopUp, which it shows per goal; the
# help's page text, which shows on a page only (GameScreens.setPageMode 2), where the tabs and
# topics, which it hides there, stood; the package window's left scroll mark, which shows once it
# scrolled (CellRenderer.handleScreen86Input).
HIDDEN_CELLS = {(57, 9), (57, 10), (2, 2), (2, 3), (2, 4),
                (14, 14), (14, 15), (14, 16), (14, 17), (14, 18), (14, 19), (67, 6), (86, 8)}
# Texts the data gives where a window's code sets none: About's title (68's Text_Pause; the help's
# and the menu's code set theirs) is text 165, as the menu's row names it, not its cell's name.
CELL_TEXTS = {(68, 4): 165}
labels = []                 # texts of LABEL_TABLE, in order


def label_id(text):
    if text not in labels:
        labels.append(text)
    return LABEL_TABLE << 10 | labels.index(text)


def words(name):
    """Button_Close -> Close, btnShop -> Shop, Text_Max_Habitat -> Max Habitat."""
    import re
    name = re.sub(r'^(?:JOG_)?(?:_\d)?(?:Button|Btn|btn|bb|Text|TextL|Txt|txt|Gfx|gfx)_?', '', name)
    name = re.sub(r'(?<=[a-z])(?=[A-Z])', ' ', name).replace('_', ' ').strip()
    return name[:1].upper() + name[1:] if name else ''


def kind_of(name):
    n = name.lower()
    if n.startswith('___backbuffer'):
        return 404
    if n.startswith(('btn', 'button', 'bb_', 'jog_btn', 'jog_b')) or '_button' in n or '_btn' in n:
        return 6
    if n.startswith(('pb', 'progress')) or 'progressbar' in n:
        return 403
    if n in ('rect', 'grect', 'txtrect') or n.startswith(('grect', 'rect_', 'rect')):
        return 5
    if 'zone' in n or 'zona' in n or n.startswith(('scrolldata', 'clip')):
        return 0            # a hidden box whose bounds the code reads
    if n.startswith(('text', 'txt', 'title')) or 'text' in n or 'amount' in n or n.endswith('title'):
        return 2
    if 'render' in n or n in ('opponent_dragon', 'player_dragon') or n.startswith('dragon_change'):
        return 406
    return 1


# Where each window lies: HUD pieces along the edges, every other window a centred box.
REGIONS = {2: (380, 4, 96, 120), 3: (4, 4, 472, 40), 4: (4, 60, 110, 200), 19: (4, 60, 110, 60),
           5: (380, 60, 96, 200), 6: (300, 250, 176, 66), 40: (380, 60, 96, 200),
           76: (380, 60, 96, 200), 58: (60, 70, 160, 30)}   # 58: the menu's first row, in window 57
DIALOG = (40, 30, 400, 260)
# An opaque panel (a box): the windows of LAYOUT have one under their cells, so that a window
# shows over the park as one piece and nothing under it shows through its words.
PANEL_COLOURS = [0xFF, 0x20, 0x30, 0x50, 0xFF, 0x10, 0x18, 0x28]
BIG = (20, 40, 440, 256)    # a big window, under the HUD's row
SMALL = (90, 70, 300, 180)  # a message box


def box(x, y, w, h):
    return ('box', x, y, w, h)


def hidden_box(x, y, w, h, extra=0):
    """A box the code reads the bounds of; extra is its [7] (0 hides it), which the lists read
    as the gap between their rows."""
    return ('zone', x, y, w, h, extra)


def txt(x, y, w, h=16):
    return ('text', x, y, w, h)


def at(x, y, frame=None, sheet=None):
    return ('at', x, y, frame, sheet)


HIDE = ('hide',)

# The HUD and the windows a player opens from the park, cell by cell: each cell where it shows, inside
# the screen and apart from the window's other cells; the window's backgrounds are one panel box
# (the first of them) and the others, which no code draws into, are hidden. A button the code
# never labels shows the word its name says (a numbered slot, a scroll mark or a device hint
# none); a text the code never writes shows nothing. Positions the code derives from others are
# laid out so that the derived ones stay apart too (see each window).
LAYOUT = {
    # SuperLayer: the pause button at the right end of the HUD's row; the others hidden
    # (HIDDEN_CELLS) but for the cheats, under it.
    2: {0: at(436, 4, F_SBUTTON), 1: at(436, 44, F_SBUTTON), 2: at(436, 76, F_SBUTTON),
        3: at(436, 108, F_SBUTTON), 4: txt(100, 150, 280)},
    # BasicHud: level (its bar under it), coins, gems and food along the top, each value in its
    # box with its icon; the buy buttons after coins and gems; the promotion and the star under
    # the level; the placing's OK and Cancel at the bottom left.
    3: {0: at(4, 4, F_VALUE), 10: txt(10, 11, 72), 1: at(4, 34, F_SBAR),
        2: at(88, 4, F_VALUE), 3: at(90, 6, F_SMALL), 11: txt(116, 11, 52), 8: at(172, 4, F_SBUTTON),
        4: at(220, 4, F_VALUE), 5: at(222, 6, F_SMALL), 12: txt(248, 11, 52), 9: at(304, 4, F_SBUTTON),
        6: at(352, 4, F_VALUE), 7: at(354, 6, F_SMALL), 13: txt(380, 11, 52),
        16: at(4, 44, F_SMALL), 17: at(32, 44, F_SMALL), 18: HIDE, 19: HIDE,
        14: at(4, 288, F_SBUTTON), 15: at(52, 288, F_BUTTON)},
    # HUD_Quests: a quest per row, its new mark beside it.
    4: {0: hidden_box(4, 56, 128, 150), 1: box(4, 56, 128, 150), 6: hidden_box(4, 56, 128, 150),
        2: at(8, 60), 3: at(8, 96), 4: at(8, 132), 5: at(8, 168),
        7: at(106, 62, F_SMALL), 8: at(106, 98, F_SMALL), 9: at(106, 134, F_SMALL), 10: at(106, 170, F_SMALL)},
    # HUD_Tools: its column under the pause button, the promotion mark beside Shop.
    5: {0: hidden_box(380, 44, 96, 164), 5: hidden_box(380, 44, 96, 164), 6: hidden_box(380, 44, 96, 164),
        1: at(380, 48), 2: at(380, 80), 3: at(380, 112), 4: at(380, 144), 7: at(380, 176),
        8: at(352, 146, F_SMALL)},
    # HUD_Corner: its buttons along the bottom right, the new marks and the quest count above.
    6: {0: at(236, 288, F_SBUTTON), 3: at(284, 288, F_SBUTTON), 6: at(332, 288, F_SBUTTON),
        7: at(380, 288, F_SBUTTON), 8: at(428, 288, F_SBUTTON),
        2: txt(238, 270, 20), 1: at(258, 262, F_SMALL), 4: at(290, 262, F_SMALL), 5: at(338, 262, F_SMALL)},
    # MsgBox_Character: the mentor's picture (frame 0 of the image the message names) over the text.
    7: {0: box(*SMALL), 1: HIDE, 3: txt(100, 78, 280), 5: at(100, 98), 4: txt(100, 130, 280, 76),
        2: at(192, 214)},
    # MsgBox_Tutorial: the mentor (its picture, set by the message) left of the text, Skip under
    # it; the handler sizes the background by the text's lines and moves the Skip mark's y.
    8: {0: at(44, 96), 1: at(40, 60), 2: txt(110, 74, 300, 120), 3: at(192, 214), 4: HIDE},
    # MsgBox_YesNo: No left of Yes (the left key moves to No, GameLoop.handleYesNoInput); the
    # large layout (ScreenController.layoutLargeDialog) grows the panel 16 up and down and moves
    # the text 16 down, 32 taller: it stays above the buttons.
    9: {0: box(*SMALL), 5: txt(100, 78, 236), 6: at(340, 74, F_SBUTTON), 1: txt(100, 106, 280, 48),
        2: txt(100, 158, 280, 40), 4: at(100, 214), 3: at(284, 214)},
    # MsgBox_OK: the waiting mark beside the title.
    10: {0: box(*SMALL), 3: txt(100, 78, 236), 4: at(350, 76), 1: txt(100, 98, 280, 100),
         2: at(192, 214)},
    # MsgBox_Currency (the exchange's message, GameScreens.onCurrencyEvent): the message, the
    # amount beside the currency's icon, Ok under them.
    90: {0: box(*SMALL), 5: txt(100, 78, 236), 1: txt(100, 98, 280, 48), 3: at(180, 160, F_SMALL),
         2: txt(210, 164, 100), 4: at(192, 214)},
    # IAP_SelectPackagex6: the title and the offer's clock at the top, the scroll marks in its
    # corners; a package's box (Box1) with its buy button (_1Button_buy, named so under its '_1'
    # prefix), whose text is the package's amount and price. The code copies the two 2 across and
    # 2 down and shows two columns, scrolling the third in (CellRenderer.handleScreen86Input,
    # layoutScreen86): the third column lies past the screen's right edge. The rest of a package,
    # which no code writes or shows, is hidden; the tabs, Back and Yes below.
    86: dict([(0, box(12, 32, 466, 280)), (1, HIDE), (2, HIDE), (10, HIDE), (15, HIDE), (11, txt(56, 40, 200)),
              (12, at(270, 36, F_SMALL)), (13, txt(300, 40, 120)), (14, at(420, 36, F_SMALL)),
              (8, at(20, 36, F_SMALL)), (9, at(454, 36, F_SMALL)),
              (16, box(20, 64, 228, 84)), (20, at(86, 92))]
             + [(k, HIDE) for k in (17, 18, 19, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31)]),
    # The in-app purchase's confirmation (54: its text, Yes, which select presses, and No), its
    # wait (60: the texts, the gauge) and its error (56: the text, Ok).
    54: {0: box(*SMALL), 1: HIDE, 2: HIDE, 4: txt(100, 98, 280, 48), 3: at(100, 214), 5: at(284, 214)},
    60: {0: box(*SMALL), 1: HIDE, 2: HIDE, 5: txt(100, 78, 280), 6: txt(100, 98, 280),
         3: at(100, 160, F_SBAR), 4: at(100, 160, F_SBAR)},
    56: {0: box(*SMALL), 1: HIDE, 2: HIDE, 4: txt(100, 98, 280, 100), 3: at(192, 214)},
    # DragonInfoMenuNeighbour: the cells it shares with the dragon's window (24) where 24 has them
    # (the dragon drawn in txtRect: ScreenController.handleResultEvent event 4); Feed, Breed and
    # Close in a row (resultFocusOrder, moved by left and right: GameScreen.updateResultScreen).
    42: {0: box(*BIG), 1: HIDE, 2: HIDE, 4: txt(32, 48, 280), 3: at(32, 142, None, 24),
         12: at(62, 142, None, 24), 13: at(92, 142, None, 24), 6: txt(200, 146, 40),
         7: txt(130, 146, 60), 10: at(32, 172, F_SMALL), 5: at(370, 176),
         14: hidden_box(300, 64, 150, 140), 8: at(32, 220), 9: at(136, 220), 11: at(240, 220),
         15: HIDE},
    # Shop: under the HUD's row and its marks; the categories, the eggs' sub-categories and the
    # shop's message beside them, the list of items (window 27; ScrollData's [7] makes an item 144
    # wide), Close and the buy-gems button at the bottom left (the HUD's corner keeps the bottom
    # right; the fourth sub-category is always hidden, setTabIndex). The HUD's copies
    # (JOG_), the list's size button (Btn_Scroll) and the marks no code shows are hidden.
    13: dict([(0, HIDE), (1, HIDE), (2, box(20, 36, 440, 278)), (3, at(20, 36)),
              (9, box(24, 128, 432, 150) + (48,)), (11, HIDE), (22, txt(330, 102, 126, 24)),
              (10, at(24, 282)), (43, at(124, 282, F_SBUTTON)), (56, HIDE)]
             + [(4 + k, at(22 + 88 * k, 68, F_TAB)) for k in range(5)]
             + [(12 + k, at(24 + 100 * k, 96)) for k in range(3)] + [(15, HIDE)]
             + [(k, HIDE) for k in range(16, 22)] + [(k, HIDE) for k in range(23, 43)]
             + [(k, HIDE) for k in range(44, 56)]),
    # ShopItem: the first item of the shop's list (the others are copies moved by the list): its
    # card, name, picture, marks, the price on Buy and Info; the card's back (the item's elements
    # and what it earns a minute, setItemEnabled) shares the card, its words where the front has
    # pictures only.
    27: {0: at(26, 130, F_CARD), 4: txt(30, 134, 132), 2: at(30, 154), 3: at(30, 154, F_RENDER, 19),
         10: at(140, 154, F_SMALL), 6: at(104, 154, F_SMALL), 7: txt(104, 182, 32), 9: at(140, 182, F_SMALL),
         8: txt(104, 200, 56), 1: at(30, 248), 5: at(132, 250, F_SMALL),
         11: at(26, 130, F_CARD), 12: txt(30, 134, 132), 16: at(30, 154), 17: txt(66, 162, 34),
         18: txt(30, 188, 64, 32), 13: at(30, 222, None, 24), 14: at(58, 222, None, 24),
         15: at(86, 222, None, 24), 19: HIDE},
    # QuestPopUp: the quest's icon, name and text; a row per goal (its band, text, progress, tick
    # and Goto; the code moves a quest's rows down together, 38 for one goal and 19 for two, so a
    # row is 38 high), the skip price and Close at the bottom. A row's tick and Goto start hidden:
    # the code shows those of the quest's goals only (ScreenController.populateUnitDetails).
    14: dict([(0, hidden_box(*BIG)), (1, box(*BIG)), (5, HIDE), (6, at(30, 48)),
              (7, txt(80, 48, 368)), (20, txt(80, 68, 368, 40)),
              (21, at(30, 258)), (22, at(132, 260, F_SMALL)), (23, txt(160, 264, 60)),
              (24, txt(224, 264, 120)), (25, hidden_box(*BIG)), (26, at(352, 258)), (27, HIDE)]
             + [(2 + i, at(30, 112 + 38 * i, F_BAND)) for i in range(3)]
             + [(8 + i, txt(36, 122 + 38 * i, 230)) for i in range(3)]
             + [(11 + i, txt(300, 122 + 38 * i, 56)) for i in range(3)]
             + [(17 + i, at(270, 118 + 38 * i, F_SMALL)) for i in range(3)]
             + [(14 + i, at(360, 116 + 38 * i)) for i in range(3)]),
    # QuestComplete: the quest giver, the quest's name and text; the coins and gems it pays (the
    # code puts the coin and its amount either side of the screen's middle, 7 px and 10 px off
    # it: the coin and the gem are tiny).
    15: {0: HIDE, 1: box(*BIG), 3: HIDE, 2: at(32, 52), 10: txt(110, 52, 330), 12: txt(110, 74, 330, 60),
         8: txt(110, 140, 330), 9: txt(110, 158, 100), 5: at(233, 182, F_TINY), 7: txt(250, 182, 100),
         6: at(233, 212, F_TINY), 11: txt(250, 212, 100), 13: at(32, 124), 4: at(132, 256), 14: at(252, 256)},
    # StoryScreen: a quest's story, its title over its text, the mentor's picture, Next.
    20: {0: HIDE, 1: box(*SMALL), 2: HIDE, 4: txt(100, 78, 280), 6: at(100, 98), 3: txt(100, 130, 280, 76),
         5: at(192, 214), 7: HIDE},
    # LevelUp: the level and its reward; the unlocked items in a row, each name under its picture
    # (a dragon's render in the same place); what the level pays.
    23: dict([(0, HIDE), (1, HIDE), (2, HIDE), (4, box(*BIG)), (3, at(32, 52)), (5, at(70, 52)),
              (7, txt(110, 52, 330)), (8, txt(110, 70, 330)), (24, txt(110, 88, 100)),
              (25, txt(110, 214, 110)), (27, at(233, 214, F_TINY)), (26, txt(250, 214, 100)),
              (6, at(192, 256))]
             + [(9 + k, at(40 + 84 * k, 116)) for k in range(5)]
             + [(19 + k, at(40 + 84 * k, 116, F_RENDER, 19)) for k in range(5)]
             + [(14 + k, txt(40 + 84 * k, 182, 80, 30)) for k in range(5)]),
    # DragonInfoMenu: name, level and its bar, the rate, the habitats (the elements' icons, sheet
    # 24), the food price; the dragon drawn in txtRect (its clip, ScreenController.handleHeroEvent
    # event 4); Feed, Breed, Move in a row and Sell under Move (GameLoop.handleTabInput), Close
    # beside it.
    24: {0: box(*BIG), 1: HIDE, 2: HIDE, 4: txt(32, 48, 280), 7: txt(32, 70, 120), 5: at(32, 90, F_SBAR),
         6: at(32, 90, F_SBAR), 11: at(32, 104), 10: txt(70, 112, 120), 9: txt(200, 112, 40),
         3: at(32, 142, None, 24), 21: at(62, 142, None, 24), 22: at(92, 142, None, 24),
         12: txt(200, 146, 40), 13: txt(130, 146, 60), 18: at(32, 172, F_SMALL), 19: txt(62, 176, 120),
         8: at(370, 176), 23: hidden_box(300, 64, 150, 140),
         14: at(32, 220), 15: at(136, 220), 16: at(240, 220), 17: at(240, 256), 20: at(344, 256), 24: HIDE},
    # HUD_Building: the main buttons in a column, each price left of its button (hudLabelOffset
    # is the distance, GameScreen.prepareHudSlide); the side buttons along the bottom, each price
    # that distance above it; Close follows the side row.
    28: dict([(i, at(70, 48 + 34 * i, F_SBUTTON)) for i in range(7)]
             + [(10 + i, txt(8, 54 + 34 * i, 60)) for i in range(7)]
             + [(7 + i, at(150 + 48 * i, 284, F_SBUTTON)) for i in range(3)]
             + [(17 + i, txt(150 + 48 * i, 222, 44)) for i in range(3)]
             + [(20, at(430, 284, F_SBUTTON))]),
    # BreedSelection: the title; the cave's dragons (window 32) and the partners (window 33) in two
    # lists side by side (ScrollData and ScrollData2; their [7] is the gap under a row's button,
    # where its elements stand), the pair's renders under them; Confirm (#), Dismiss (*), Info
    # (0) and Close along the bottom. Backgrounds, arrows and device marks hidden.
    18: dict([(0, box(*BIG)), (6, txt(28, 44, 400)), (7, at(28, 262)), (14, at(132, 262)),
              (20, at(236, 262)), (19, at(340, 262)), (15, hidden_box(28, 64, 200, 116, 26)),
              (16, hidden_box(244, 64, 200, 116, 26)), (17, at(96, 184, F_RENDER, 19)),
              (18, at(312, 184, F_RENDER, 19))]
             + [(k, HIDE) for k in (1, 2, 3, 4, 8, 9, 10, 11, 12, 13, 21, 22, 23)]),
    # A row of BreedSelection's lists: the dragon's name on its button, its elements under it.
    32: {0: at(28, 64, F_ROW), 1: at(28, 94, None, 24), 2: at(54, 94, None, 24), 3: at(80, 94, None, 24)},
    33: {0: at(244, 64, F_ROW), 1: at(244, 94, None, 24), 2: at(270, 94, None, 24), 3: at(296, 94, None, 24)},
    # TreatFarmBkg: the crops in a list of cards (window 35; ScrollData's [7] makes an item 144
    # wide, ScreenController.layoutTechList), Close; the page marks and arrows hidden.
    34: dict([(0, box(*DIALOG)), (1, HIDE), (2, at(52, 60, F_CARD)), (3, HIDE), (4, at(352, 256)),
              (5, hidden_box(52, 60, 376, 146, 48))] + [(k, HIDE) for k in range(6, 15)]),
    # TreatFarm's card: its name, the food it gives, its pictures (the front); Plant and the time
    # (the back, the down key turns it); the price on Buy, Info.
    35: {0: at(52, 60, F_CARD), 4: txt(58, 66, 128), 5: txt(58, 84, 128), 2: at(58, 120), 3: at(110, 120),
         7: at(58, 120, F_SBUTTON), 8: txt(58, 102, 128), 9: at(168, 64, F_TINY),
         1: at(58, 172, F_SBUTTON), 6: at(110, 172, F_SBUTTON)},
    # AchievementComplete: name, progress, text; the rewards in a row under it.
    49: {0: box(*SMALL), 1: HIDE, 2: HIDE, 3: txt(100, 76, 280), 4: txt(100, 94, 280), 5: txt(100, 112, 280, 32),
         11: at(100, 150), 12: at(140, 150, F_SMALL), 6: txt(166, 156, 60), 13: at(230, 150, F_SMALL),
         7: txt(256, 156, 60), 14: at(340, 150, F_SMALL), 15: at(140, 180, F_SMALL), 8: txt(166, 186, 60),
         9: txt(230, 186, 60), 10: at(192, 214)},
    # AchievementComponent: the list of window 51 (ScrollData's [7] makes an item 180 wide), the
    # arrows either side, Close. The list's size button (Btn_Scroll) and the device's scroll marks
    # are hidden.
    50: {0: HIDE, 1: HIDE, 2: box(*BIG), 3: at(20, 40), 4: box(44, 72, 392, 156) + (84,), 5: at(352, 256),
         6: HIDE, 7: txt(32, 48, 300), 8: at(20, 130, F_SMALL), 9: HIDE, 10: HIDE, 11: at(436, 130, F_SMALL),
         12: HIDE, 13: HIDE, 14: HIDE},
    # AchievementElement: the list's first item.
    51: {0: at(46, 76, F_CARD), 2: txt(52, 82, 128), 5: txt(52, 100, 128), 1: at(52, 122),
         4: at(92, 126, F_SMALL), 3: at(130, 124, F_SBUTTON)},
    # BuyTerrainScreen: the two prices side by side, each under its picture.
    65: {0: box(*SMALL), 1: HIDE, 8: txt(100, 78, 280), 2: at(120, 100, F_RENDER), 3: at(136, 116),
         4: at(270, 100, F_RENDER), 5: at(286, 116), 9: txt(100, 166, 120), 10: txt(270, 166, 110),
         6: at(104, 182), 7: at(280, 182), 11: at(192, 216), 12: HIDE},
    # IAP_Speed: the object's name, the time left over its bar, the gems that finish it
    # now beside their picture; Wait and Ok (the speed-up) at the bottom.
    69: {0: box(*SMALL), 1: HIDE, 4: HIDE, 5: HIDE, 6: HIDE, 11: txt(100, 78, 280), 7: txt(100, 100, 120),
         2: at(100, 122, F_SBAR), 3: at(100, 146, F_SMALL), 8: txt(126, 150, 60), 9: at(104, 212), 10: at(280, 212)},
    # Menu_Help: title and page number, the page's text right of its picture (setPageMode moves
    # the text right by the picture's half width and 50, or left by RECT_POSX_BORDER's width when
    # there is none); the tabs, then, under their row, the topics in rows; Prev, Next and Exit at
    # the bottom.
    67: dict([(0, HIDE), (1, HIDE), (2, box(*BIG)), (3, at(20, 40)), (4, txt(32, 48, 300)),
              (5, txt(380, 48, 70)), (6, txt(140, 72, 306, 170)), (11, at(40, 90)), (12, at(40, 90)),
              (13, at(40, 150)), (14, hidden_box(20, 40, 100, 10)), (7, at(352, 256)), (8, at(32, 256)),
              (9, at(136, 256)), (10, HIDE), (27, at(256, 260, F_SMALL))]
             + [(15 + k, at(32 + 104 * k, 80)) for k in range(3)]
             + [(18 + k, at(32 + 104 * (k % 4), 114 + 34 * (k // 4))) for k in range(9)]),
    # Menu_About: title, page number, the text, Prev, Next and Exit.
    68: {0: HIDE, 1: HIDE, 2: box(*BIG), 3: at(20, 40), 4: txt(32, 48, 300), 5: txt(380, 48, 70),
         8: txt(32, 72, 416, 176), 6: at(352, 256), 7: at(32, 256), 9: at(136, 256)},
    # Fight: the stage's title and the wave; the team's dragons down the left (each one's change
    # button, picture, cross and small bar; the star key's mark, which the code puts by the first,
    # brings the focus there); the player's dragon, then the opponent, each with its name or
    # level, elements, hit points bar, what its defence did and the box the fight draws it in (its
    # Rect_Dragon); what the attack did under them; the attacks on their backs and Close along the
    # bottom, the boss's timing bar over them. The debug mode's Win and Lose and the other device
    # marks are hidden.
    37: dict([(0, box(*DIALOG)), (48, txt(52, 38, 300)), (52, txt(392, 38, 40)), (23, HIDE),
              (47, txt(150, 56, 130)), (53, txt(150, 72, 60)), (25, at(170, 96, F_RENDER)),
              (40, hidden_box(150, 90, 110, 90)), (42, at(150, 184, F_SBAR)), (41, HIDE),
              (45, txt(150, 198, 120)),
              (54, txt(300, 72, 60)), (24, at(340, 96, F_RENDER)),
              (39, hidden_box(300, 90, 130, 90)), (44, at(300, 184, F_SBAR)), (43, HIDE),
              (46, txt(300, 198, 120)), (55, txt(150, 214, 250)),
              (21, txt(150, 232, 140)), (22, txt(300, 232, 130)),
              (49, hidden_box(100, 224, 280, 20)), (50, at(100, 226, F_TINY)), (51, at(144, 256)),
              (32, at(352, 256)), (57, at(25, 44, F_TINY)), (66, HIDE), (67, HIDE)]
             + [(1 + k, at(52, 56 + 44 * k, F_SMALL)) for k in range(4)]
             + [(5 + k, at(52, 56 + 44 * k, F_SMALL)) for k in range(4)]
             + [(9 + k, at(52, 56 + 44 * k, F_SMALL)) for k in range(4)]
             + [(13 + 2 * k, at(52, 82 + 44 * k, F_SBAR)) for k in range(4)]
             + [(14 + 2 * k, at(52, 82 + 44 * k, F_SBAR)) for k in range(4)]
             + [(26 + k, at(250 - 20 * k, 72, F_TINY)) for k in range(3)]
             + [(29 + k, at(420 - 20 * k, 72, F_TINY)) for k in range(3)]
             + [(33 + k, at(40 + 104 * k, 256, F_BUTTON)) for k in range(3)]
             + [(36 + k, at(40 + 104 * k, 256, None, 57)) for k in range(3)]
             + [(k, HIDE) for k in (56, 58, 59, 60, 61, 62, 63, 64, 65)]),
    # Dragon_Selection: the title; the grown dragons in a list of cards (window 38; Btn_Scroll's
    # size and ScrollData's [7] space them), the team's three places under it (each one's back,
    # picture and cancel mark; the renders the code fills stand in the picture's place);
    # Confirm (the code shows its Hire in the same place, worded Fight; the # key presses
    # Confirm, GameFlow.handleScrollKeys) and Close at the bottom. The device's arrows and the
    # art under it are hidden.
    36: dict([(0, box(*DIALOG)), (1, HIDE), (2, HIDE), (3, txt(52, 38, 300)), (11, at(248, 256)),
              (12, hidden_box(52, 60, 376, 146, 4)), (30, at(52, 60, F_CARD)), (10, at(248, 256)),
              (13, at(352, 256)), (14, HIDE)]
             + [(k, HIDE) for k in range(4, 10)] + [(k, HIDE) for k in range(31, 35)]
             + [(15 + 5 * k, at(52 + 130 * k, 214, F_VALUE)) for k in range(3)]
             + [(16 + 5 * k, at(56 + 130 * k, 216, F_SMALL)) for k in range(3)]
             + [(17 + 5 * k, at(110 + 130 * k, 220, F_TINY)) for k in range(3)]
             + [(18 + 5 * k, HIDE) for k in range(3)]
             + [(19 + 5 * k, at(56 + 130 * k, 216, F_SMALL)) for k in range(3)]),
    # Dragon_Selection's card: Choose over it all, the name, the picture, the elements (sheet
    # 24), the level and Info.
    38: {0: at(52, 60, F_CARD), 1: at(52, 60, F_CARD), 3: txt(58, 66, 128), 2: at(58, 86),
         5: at(58, 124, None, 24), 6: at(84, 124, None, 24), 7: at(110, 124, None, 24),
         8: at(58, 170, F_SBUTTON), 4: at(142, 170, F_SBUTTON)},
    # Results: the player's dragons and the opponents' side by side, a row each with its mark;
    # what the fight says, the coins, food and gems it pays, Continue.
    48: dict([(0, HIDE), (1, box(*BIG)), (2, HIDE), (3, HIDE), (4, HIDE), (6, txt(32, 48, 180)),
              (5, txt(250, 48, 180)), (19, HIDE), (20, at(210, 48, F_SMALL)), (21, txt(32, 168, 400)),
              (22, at(32, 196, F_SMALL)), (23, HIDE), (24, txt(60, 200, 80)), (25, HIDE),
              (26, at(150, 196, F_SMALL)), (27, txt(178, 200, 80)), (28, HIDE),
              (29, at(268, 196, F_SMALL)), (30, txt(296, 200, 80)), (31, at(192, 256)), (32, HIDE),
              (33, txt(32, 226, 400))]
             + [(7 + 4 * k, at(32, 70 + 30 * k, F_SMALL)) for k in range(3)]
             + [(9 + 4 * k, at(60, 70 + 30 * k, F_SMALL)) for k in range(3)]
             + [(8 + 4 * k, at(250, 70 + 30 * k, F_SMALL)) for k in range(3)]
             + [(10 + 4 * k, at(278, 70 + 30 * k, F_SMALL)) for k in range(3)]),
    # Raid_SelectCastle: the difficulty, the five castles in two rows, the chosen one's text and
    # what it pays (coins, food); Go and Close.
    77: dict([(0, box(*DIALOG)), (1, HIDE), (2, HIDE), (3, HIDE), (4, HIDE), (11, HIDE),
              (5, txt(52, 38, 300)), (6, txt(52, 56, 300)), (19, txt(52, 170, 376)),
              (7, at(52, 200, F_SMALL)), (9, txt(80, 204, 60)), (8, at(152, 200, F_SMALL)),
              (10, txt(180, 204, 60)), (17, at(248, 256)), (18, at(352, 256))]
             + [(12 + k, at(52 + 104 * (k % 3), 84 + 40 * (k // 3))) for k in range(5)]
             + [(k, HIDE) for k in range(20, 24)]),
    # PVE_Selection: the title; the dragons in a list of cards (window 85), the team's five places
    # under it (each one's button, picture and cancel mark); Confirm and Back.
    84: dict([(0, HIDE), (1, HIDE), (2, box(*DIALOG)), (3, txt(52, 38, 300)), (4, at(248, 256)),
              (5, at(352, 256)), (6, hidden_box(52, 60, 376, 146, 4)),
              (7, hidden_box(52, 60, 376, 146, 4)), (8, at(52, 60, F_CARD)), (9, at(52, 60, F_CARD))]
             + [(10 + 5 * k, HIDE) for k in range(4)] + [(29, HIDE)]
             + [(11 + 5 * k, at(52 + 76 * k, 214, F_SBUTTON)) for k in range(4)] + [(30, at(356, 214, F_SBUTTON))]
             + [(12 + 5 * k, at(56 + 76 * k, 216, F_SMALL)) for k in range(4)] + [(31, at(360, 216, F_SMALL))]
             + [(13 + 5 * k, at(98 + 76 * k, 220, F_TINY)) for k in range(4)] + [(32, at(402, 220, F_TINY))]
             + [(14 + 5 * k, at(56 + 76 * k, 216, F_SMALL)) for k in range(3)]
             + [(33, at(144, 256))] + [(k, HIDE) for k in range(34, 40)]),
    # PVE_Selection's card: the dragon's button over it, its name, render and elements, Join.
    85: {0: at(52, 60, F_CARD), 1: HIDE, 3: HIDE, 2: txt(58, 66, 128), 7: at(90, 84, F_RENDER),
         4: at(58, 152, None, 24), 5: at(84, 152, None, 24), 6: at(110, 152, None, 24),
         8: at(58, 176, F_SBUTTON), 9: HIDE},
    # Raid_ResultScreen: its title and texts, what the raid pays (coins, gems, food), OK.
    82: dict([(0, box(*BIG)), (5, txt(32, 48, 400)), (6, txt(32, 68, 400)), (7, txt(32, 86, 400)),
              (19, txt(32, 104, 400, 40)), (9, at(32, 150, F_SMALL)), (12, txt(60, 154, 80)),
              (10, at(150, 150, F_SMALL)), (13, txt(178, 154, 80)), (11, at(268, 150, F_SMALL)),
              (15, txt(296, 154, 80)), (14, txt(32, 180, 400)), (16, txt(32, 200, 400)),
              (17, at(192, 256))] + [(k, HIDE) for k in (1, 2, 3, 4, 8, 18)]),
    # Raid_ReviveAndContinue: the question and its texts, the time left, OK and Cancel.
    83: {0: box(*SMALL), 1: HIDE, 2: HIDE, 8: HIDE, 11: HIDE, 3: txt(100, 78, 280),
         4: txt(100, 98, 280, 40), 5: txt(100, 140, 280), 7: hidden_box(300, 90, 80, 40),
         9: at(100, 190, F_BAR), 6: at(100, 214), 10: at(284, 214)},
    # Scroll_Ingame_Menu: the title, its rows (window 58, spaced by ScrollData's [7]; Button_Menu
    # gives their size), the banner and the three buttons under them.
    57: {0: HIDE, 1: HIDE, 2: box(120, 50, 240, 230), 3: at(120, 50), 4: txt(132, 58, 216),
         8: HIDE, 11: box(136, 80, 208, 132) + (8,), 9: at(192, 214), 5: at(130, 246, F_SBUTTON),
         6: at(218, 246, F_SBUTTON), 7: at(306, 246, F_SBUTTON), 12: HIDE, 13: HIDE},
    58: {0: at(140, 84, F_ROW)},
}
# The word a button shows where its name's words would mislead.
BUTTON_WORDS = {'btn_InnerOk': 'OK', 'btn_InnerCancel': 'Cancel', 'btnCoins': '+', 'btnJewels': '+',
                'JOG_btnJewels': '+', 'JOG_btnIGM': 'Menu', 'Btn_CatPromotions': 'Promotions',
                'Btn_CatDecorations': 'Decorations', 'Btn_CatBuildings': 'Buildings',
                'Btn_CatHabitats': 'Habitats', 'Btn_CatEggs': 'Eggs', 'Btn_SubCat1': 'Basic',
                'Btn_SubCat2': 'Advanced', 'Btn_SubCat3': 'Greater', 'Btn_Info': 'Info',
                'Button_IGP_Banner': '', 'Button_Attack1': 'Attack 1', 'Button_Attack2': 'Attack 2',
                'Button_Attack3': 'Attack 3', 'dragon1_button': '', 'dragon2_button': '', 'dragon3_button': '',
                'dragon4_button': '', 'dragon5_button': ''}


# The texts the help's tabs show: tab k opens the topics whose title is text 11332 + k
# (GameScreens.setPageMode 1, menuVariant).
BUTTON_TEXT_IDS = {(67, 15): 11332, (67, 16): 11333, (67, 17): 11334,
                   (36, 10): 6 << 10 | 23,   # Dragon_Selection's Confirm: Fight, as its Hire over it
                   # SellPlaceDragon's options: the hatched dragon placed or sold (onItemEvent 2, 3)
                   (45, 2): label_id('Place'), (45, 3): label_id('Sell')}
# The raid's castles (77, btn_Castle1..5, cells 12..16): castle k's name is text 13312 + k, as
# CellRenderer.updateMenuState maps a castle's cell to its name (it writes the first one alone).
BUTTON_TEXT_IDS.update({(77, 12 + _k): 13 << 10 | _k for _k in range(5)})


def button_words(wid, name):
    """A numbered slot (btnBuild1, btnQuest2, help_sub_button_3), a scroll mark, a device hint
    (trackpad, the star) and a background have no word of their own; Goto is one per goal."""
    if name in BUTTON_WORDS:
        return BUTTON_WORDS[name]
    n = name.lower()
    if n.startswith('button_goto'):
        return 'Go to'
    if n[-1:].isdigit() or 'scroll' in n or 'trackpad' in n or 'bintang' in n or 'bg' in n \
            or n.startswith('button_left') or n.startswith('button_center') or n.startswith('button_right'):
        return ''
    return words(name)


def cell(kind, index, x, y, name, bar=False, sheet=UI_SHEET_INDEX, spec=None, wid=None, hide=False):
    v = [0] * SLOTS
    v[0], v[1], v[2], v[3], v[4] = kind if kind else 5, index, x, y, SLOTS - 5
    if kind == 1:
        big = ('bg' in name.lower() or 'back' in name.lower()) and not bar
        v[5], v[6], v[7], v[10], v[13] = sheet, F_FULL if big else F_ICON, -1, 1, 1
    elif kind == 2:
        content = 'content' in name.lower() or 'area' in name.lower()
        v[5], v[6], v[7], v[8], v[17], v[18] = 240, 60 if content else 16, 1, 0, -1, 1
    elif kind == 6:
        v[5], v[6], v[10], v[11], v[13], v[18], v[19] = sheet, F_BUTTON, 1, -1, 0, -1, 0
        if button_words(wid, name):
            v[11] = label_id(button_words(wid, name))
        v[11] = BUTTON_TEXT_IDS.get((wid, index), v[11])
    elif kind == 5:
        v[5], v[6], v[7] = DIALOG[2], DIALOG[3], 1
        v[9:17] = [0xC0, 0x20, 0x30, 0x50, 0xC0, 0x10, 0x18, 0x28]
    elif kind == 0:
        v[5], v[6], v[7] = DIALOG[2] - 20, DIALOG[3] - 60, 0
    elif kind == 403:
        v[5], v[6], v[7], v[14], v[15], v[16], v[18], v[19] = sheet, F_BAR, 0, 0, 100, 0, 0, 1
    elif kind == 406:
        v[5], v[7], v[8] = sheet, 1, F_RENDER
    if spec and spec[0] == 'at' and spec[3] is not None:
        v[8 if kind == 406 else 6] = spec[3]
    if spec and spec[0] == 'at' and spec[4] is not None:
        v[5] = spec[4]
    elif spec and spec[0] == 'text':
        v[5], v[6] = spec[3], spec[4]
    elif spec and spec[0] == 'box':
        v[0], v[5], v[6], v[7], v[8] = 5, spec[3], spec[4], spec[5] if len(spec) > 5 else 1, 0
        v[9:17] = PANEL_COLOURS
    elif spec and spec[0] == 'zone':
        v[0], v[5], v[6], v[7] = 5, spec[3], spec[4], spec[5]
    if v[0] == 403:             # a gauge fills its frame's box [8] x [9] (computeSpriteDrawRect)
        v[8], v[9] = UI_FRAMES[v[6]][:2]
    if hide:                    # shown: [18] of a text, [7] of a box and an image, [19] of a gauge
        v[{2: 18, 5: 7, 0: 7, 406: 7, 403: 19}.get(kind, 10)] = 0
    return le('%dh' % SLOTS, *v)


def window(wid, names):
    """The cells of window wid laid out in its region: boxes and backgrounds over it, texts down
    its left side, sprites in a grid on its right, images and gauges in the middle, buttons in
    rows along its bottom (down its side in a narrow HUD column); in a bar (a HUD strip along an
    edge) everything stands in one row. A window of LAYOUT puts its cells where it says."""
    x0, y0, w, h = REGIONS.get(wid, DIALOG)
    narrow = w < 120
    bar = h < 60 and not narrow
    count = {}
    out = []
    for i, name in enumerate(names):
        kind = CELL_KINDS.get((wid, i), kind_of(name))
        k = count.get(kind, 0)
        count[kind] = k + 1
        if bar and kind in (1, 2, 6):
            x, y = x0 + 8 + 110 * k + (60 if kind == 2 else 0), y0 + 4 + (8 if kind == 2 else 0)
            if kind == 6:
                x, y = x0 + 8 + 100 * k, y0 + h + 4
        elif kind in (5, 0, 404):
            x, y = x0, y0
        elif kind == 1 and ('bg' in name.lower() or 'back' in name.lower()):
            x, y = x0, y0
        elif kind == 2:
            x, y = x0 + 8, y0 + 8 + 18 * k
        elif kind == 1:
            x, y = (x0 + 4 + 36 * (k % 2), y0 + 4 + 36 * (k // 2)) if narrow else \
                   (x0 + w - 150 + 36 * (k % 4), y0 + 40 + 36 * (k // 4))
        elif kind == 406:
            x, y = x0 + 20 + 70 * (k % 5), y0 + 60 + 70 * (k // 5)
        elif kind == 403:
            x, y = x0 + 8, y0 + h - 70 - 16 * k
        else:   # buttons
            x, y = (x0, y0 + 4 + 32 * k) if narrow else \
                   (x0 + 4 + 100 * (k % 4), y0 + h - 32 - 32 * (k // 4))
        spec = LAYOUT.get(wid, {}).get(i)
        if spec and spec != HIDE:
            x, y = spec[1], spec[2]
        hide = spec == HIDE or (wid, i) in HIDDEN_CELLS
        c = cell(kind, i, x, y, name, bar, WINDOW_SHEETS.get(wid, KEPT_SHEET_INDEX), spec, wid, hide)
        if (wid, i) in CELL_TEXTS:      # a text's [17]
            c = c[:34] + le('h', CELL_TEXTS[(wid, i)]) + c[36:]
        out.append(c)
    return b''.join(out)


def component_names():
    """UiScreenRegistry.screenComponentNames, read from the source."""
    import re
    src = open(os.path.join(os.path.dirname(ROOT), 'java', 'UiScreenRegistry.java')).read()
    src = src[src.index('screenComponentNames'):]
    return [re.findall(r'"([^"]*)"', body) for body in re.findall(r'new String\[\]\{([^}]*)\}', src)]


# Task slot -> window (GameScreen.layerIds), /6 entry 99: each handler marks or closes its own slot
# (setLayerBit1/2, sendTaskEvent(slot, false)); slot 27 is the options menu (57). A slot no handler
# names holds window 17, which has no cells.
SLOT_WINDOWS = {
    1: 62,
    3: 10,
    4: 90,      # MsgBox_Currency: message kind 8 (TaskManager.applyTaskStep), whose one use (GameScreens.showTileInfo, showTimedMessage) passes a currency and an amount
    5: 9,
    7: 7,
    8: 15,
    9: 8,
    10: 92,     # MsgBox_Tutorial_Right: script action 51 opens and closes slot 10 and writes window 92's cells
    11: 54,
    12: 55,
    13: 71,
    14: 56,     # IAP_Operation_Error: onBuildMenuEvent opens itself with setLayerActive(14); buyCurrency and tickPendingAction send 14
    15: 60,
    16: 53,     # onHeroEvent (53) marks slot 16 as its own, as 55..86 do slots 12..17
    17: 86,
    18: 69,
    20: 9,      # the in-game menu's questions (message kind 6: New game, Exit, leaving a fight): the
                # yes/no window, whose handler answers them in the slot they opened (TaskManager.applyTaskStep)
    21: 49,     # AchievementComplete: GameScreens.openMissionDialog opens slot 21, GameScreen.closeMission closes it
    22: 2,      # SuperLayer: openMenu (its Button_Pause) closes 22 as it opens the menu (27), the
                # menu's close (BattleLogic.resetBattleSession) opens 22 again
    23: 67,
    24: 68,
    25: 50,
    27: 57,
    29: 12,
    31: 23,
    32: 20,     # StoryScreen: TaskManager.setPendingText (script action 47) opens slot 32 with its titles
    35: 46,     # MinigameTimePopup: a minigame building's play button opens slot 35 while its wait runs; its handler marks slot 35
    36: 84,
    38: 36,
    35: 46,   # ScreenController's item action 6 opens it; GameScreens.onResultEvent marks it
    39: 83,   # BattleLogic.startOutcomeSequence: a raid lost (the revive offer)
    40: 82,   # BattleLogic.startOutcomeSequence: a raid won (its rewards)
    41: 48,   # BattleLogic.startOutcomeSequence: the fight minigame's results
    42: 37,
    48: 29,
    52: 65,
    53: 42,
    54: 31,
    57: 45,     # SellPlaceDragon: the hatchery's egg button (GameScreens2.handleMenuAction 6..9) and a paid finish (payToFinish) open slot 57, the sold egg's answer 37 closes it
    58: 18,
    59: 34,
    60: 14,
    61: 3,      # BasicHud: the tutorial's end opens 22 and 61 (LevelLogic.resetToStart); the fight's
                # dragon choice and the raid's castle choice open 61 over their windows
    62: 24,
    63: 77,
    64: 6,      # HUD_Corner: its handler's slide (events 6, 7) is slot 64's; MapActions.setMode(0)
                # opens 64 and enables window 6's buttons
    66: 5,
    67: 40,     # HUD_NeighTools: the tools in another's area; its handler GameScreens.onMapEvent
                # slides slot 67 (gauge 67), its btnBackHome (2) goes home (BattleLogic.openUnitMenu).
                # HUD_Corner's btnTools names 67 beside 66 for another's area, in a branch that its
                # test of currentPlayer == 0 keeps from running (as in the first commit): away, the
                # button goes home itself
    69: 4,      # HUD_Quests: HUD_Corner's btnTasks opens 69; its handler's slide is gauge 69
    70: 28,     # HUD_Building: ScreenController.handleBuildMenuEvent (28) slides slot 70
                # (setLayerBit0Type), reads it and closes it on a press
    71: 13,     # Shop: while slot 71 is open, the dialogs' close gives the focus back to window 13's
                # menuButtons (seven tests of slot 71), as to 28 for slot 70 and 24 for 62
}


def slot_windows():
    return b''.join(le('h', SLOT_WINDOWS.get(slot, 17)) for slot in range(72))


def windows():
    entries = [window(wid, names) for wid, names in enumerate(component_names())]
    return pack(entries + [slot_windows()])


# ---- texts: /EN, one entry per text table (LevelLogic.loadTextTable, Engine.loadText) ----
# An entry: a 2-byte count, then each text as a 2-byte length and its UTF-8 bytes. Text i of table
# t has the id t << 10 | i. The texts below are the ones the code asks for by id, worded from what
# each use shows ('%' and '#' are replaced by the callers). Tables 11 and 12 are page lists (the
# code counts them); table 10 is never loaded. Ids the code reaches only through data get a neutral
# label; the rest of a table is empty.

TEXTS = {
    0: {6: 'Resume', 7: 'Options', 9: 'Achievements', 10: 'New game', 11: 'Exit', 13: 'Leave',
        19: 'Pause', 159: 'Music: %', 160: 'Sound: %', 165: 'About', 305: 'on', 306: 'off',
        138: 'Start a new park?', 139: 'Your park will be lost. Go on?', 140: 'Start over now?',
        44: 'Leave the game?',
        35: 'Speed up', 46: 'Reward', 68: 'Sell it for # coins?',
        65: 'Buy for % coins?', 66: 'Move the clock on an hour for % gems?', 81: 'Level up!', 95: 'second',
        96: 'seconds', 97: 'minute', 98: 'minutes', 99: 'hour', 100: 'hours',
        102: 'This habitat is full.', 103: 'Level ', 104: 'Sell this dragon for # coins?',
        105: 'You got a new dragon: %. Buy a habitat for it?', 106: 'Level', 107: 'Max', 108: 'Hatch a %?',
        116: 'Capacity', 117: 'Rank', 132: 'Next game in %. Play now for # gems?',
        # a dragon's name (Unit2.getLabel, getSuffixLabel, getDescriptionText): '#' its nickname
        # (text table 8), '%' its kind's name
        118: '# the %', 123: '# %', 128: '%', 136: '% to go',
        137: '%/#',
        142: 'Quest complete!', 163: 'Help',
        186: 'Join', 201: 'Visit', 204: 'Buy the missing food for % gems?', 205: 'No room left.',
        256: 'You get', 260: 'No', 263: 'Owned', 267: 'Level', 268: 'Sell it for # coins?',
        269: 'Use it for # gems?', 279: 'Place it here?', 280: 'Sell it for # coins?', 286: 'Cost: %',
        290: 'The Vikings are coming!', 298: 's', 300: 'Breeding needs a breeding cave. Go to the shop?', 301: 'Not available.',
        302: 'Come back later.', 307: 'Max % habitats at level #.',
        312: 'Plant', 314: 'Loading...', 318: 'New quest!', 329: 'Max % hatcheries at level #.',
        339: 'Leave the fight? It is lost.', 50: 'Yes'},
    # 178: what a shop item earns a minute, on its card's back (GameScreens2, ShopItem)
    1: {178: 'coins a minute', 180: 'Sale'},
    3: {30: 'Neighbour'},
    # nicknames a new dragon draws from (Unit2.init: props[13], a random text of the table's 1024):
    # the eight names in turn
    8: {i: ['Blaze', 'Pebble', 'Ripple', 'Zephyr', 'Sprout', 'Rusty', 'Nimbus', 'Cinder'][i % 8] for i in range(1024)},
    5: {57: 'All quests are done.', 58: 'More quests soon!',
        59: 'No quest for now: more come as your park grows.'},   # the quests' button with none
    6: {10: 'Block!', 11: 'Dodge!', 12: 'Hit!', 15: 'You win!', 16: 'You lose!',
        # 26: a fight or a raid asked for with no grown dragon (GameScreen.countOwned(true))
        18: 'Miss!', 23: 'Fight', 25: 'Ready', 26: 'Your dragons must grow up to fight.',
        27: 'Resting', 28: 'Critical!', 29: 'Strong!', 30: 'Round %', 37: 'Final battle'},
    7: {0: 'Please wait...', 1: 'You got %!', 8: 'You need # more coins.',
        9: 'You need # more gems.', 31: 'Not enough gems.', 61: 'Purchase failed.',
        63: 'Service unavailable.', 71: 'Thank you!', 72: 'Buy gems', 74: 'Buy coins', 75: 'Special offer',
        76: 'Speed up', 77: 'Not enough gems. Buy more?', 83: 'Get coins with gems.',
        84: 'Buy this package?', 85: 'Package', 86: 'best value', 87: 'Purchase complete!',
        88: 'Gems help you build and grow faster.', 89: 'Buy', 103: 'Enter your code',
        104: 'OK', 105: 'Cancel', 106: 'Terms and conditions', 107: 'Accept', 108: 'Decline',
        110: 'Payment sent.', 111: 'Your gems will arrive soon.', 112: 'Offer', 113: 'Buy',
        114: 'Later', 115: 'most popular', 116: 'Coins buy eggs, habitats and more.'},
    # 0..4: the raid's castles by the focused one (CellRenderer.updateMenuState); 57: the revive
    # offer, '#' the revives so far (its OK button shows the price, handleContinueEvent)
    13: {0: 'Castle 1', 1: 'Castle 2', 2: 'Castle 3', 3: 'Castle 4', 4: 'Castle 5',
         56: 'Locked', 57: 'Revive your dragon and fight on? Revives so far: #'},
}
for _i in range(13):
    TEXTS[13][5 + _i] = 'Castle %d: raid it for its coins and food.' % (_i + 1)   # 13317 + castle id (window 77)
for _i in range(20):
    TEXTS[13][18 + _i] = 'Battle %d' % (_i + 1)         # 13330 + battle level
for _i in range(6):
    TEXTS[6][31 + _i] = 'Stage %d' % (_i + 1)           # 6175 + stage
NAMES = {N_DRAGON: ['Fire', 'Water', 'Earth', 'Air', 'Plant', 'Metal', 'Ice', 'Storm', 'Lava',
                    'Mud', 'Sand', 'Crystal', 'Shadow', 'Light', 'Moon', 'Sun', 'Star', 'Cloud',
                    'Coral', 'Thorn', 'Ember', 'Frost', 'Spark', 'Stone', 'Mist', 'Gold', 'Rainbow'],
         N_HABITAT: ['Fire habitat', 'Water habitat', 'Earth habitat', 'Air habitat', 'Plant habitat'],
         N_BUILDING: ['Hatchery', 'Farm', 'Cave', 'Nest', 'Tower', 'Treat stand', 'Shrine', 'Gate'],
         N_DECOR: ['Path', 'Rock', 'Flowers', 'Bench', 'Lamp', 'Statue', 'Fountain'],
         N_TREAT: ['Berries', 'Apples', 'Melons', 'Pumpkins'],
         N_TECH: ['Berries', 'Apples', 'Melons', 'Pumpkins', 'Grapes', 'Peppers']}
for _base, _names in NAMES.items():
    for _i, _n in enumerate(_names):
        TEXTS[1][_base + _i] = _n + (' dragon' if _base == N_DRAGON else '')
HELP_PAGES = ['Build habitats and place your dragons in them.',
              'Dragons earn coins. Tap a habitat to collect them.',
              'Feed your dragons with food from the farm to level them up.',
              'Breed two dragons to get a new egg.',
              'Finish quests to earn coins, gems and experience.']
TEXTS[12] = dict(enumerate(HELP_PAGES))
TEXTS[11] = {i: '' for i in range(91)}
TEXTS[11].update({68 + i: 'Menu %d' % (i + 1) for i in range(22)})
for _n, _k in enumerate(range(0, 44, 2)):   # the help's pages (GameScreens.initUnitTable): title k, text k + 1
    TEXTS[11][_k] = 'Help %d' % (_n + 1)
    TEXTS[11][_k + 1] = HELP_PAGES[_n % len(HELP_PAGES)]
# The pages of the second and third tabs (catalog entries 22..33, ids 11308..11331; the second
# tab's buttons open 24, 27 and 28, the third's 29 and 30 (two pages, the cursor's picture), 31 and
# 33 (a timer's bar) and 32 (the coins' bubble)) and the first tab's ninth topic (its button, cell
# 26, and its page, entry 34, read 11354; its text is 11355), title k, text k + 1.
TEXTS[11].update({
    44: 'Quests', 45: 'Finish quests to earn coins, gems and experience.',
    46: 'Levels', 47: 'Experience raises your level, and each level unlocks more to build.',
    48: 'The shop', 49: 'The shop sells eggs, habitats, buildings and decorations.',
    50: 'Gems', 51: 'Gems speed up timers and buy what coins cannot.',
    52: 'Eggs', 53: 'An egg from the shop hatches into a dragon in the hatchery.',
    54: 'Selling', 55: 'Sell what you no longer need for part of its price.',
    56: 'Decorations', 57: 'Decorations make your park a nicer place for visitors.',
    58: 'Moving around', 59: 'Move the cursor over the park with the arrows.',
    60: 'Selecting', 61: 'Press select on a habitat or building to open its buttons.',
    62: 'Timers', 63: 'Building and growing take time; the bar shows how long is left.',
    64: 'Collecting', 65: 'When coins show over a habitat, select it to collect them.',
    66: 'Speeding up', 67: 'Gems finish a timer at once.',
    90: 'More help', 91: 'The other tabs tell about the shop, the timers and collecting coins.'})
QUEST_TEXTS = {}      # text table 2: the quests of /17 and table 10, filled by quests()
# The hint the raid's castle list (77) shows in window 8 as it opens (BattleLogic.showRandomHint):
# one of five from text 3072 + 5 * getSoundChannel(area) on, in the park (channel -1) ids 1019 to
# 1023 of table 2.
QUEST_TEXTS.update(enumerate(['Raid a castle with your strongest dragons.',
                              'A castle won pays its coins and food.',
                              'The higher castles fight back harder and pay more.',
                              'Feed your dragons to raise their level before a raid.',
                              'A lost raid can go on if you revive your dragons.'], 1019))


def text_entry(table, texts):
    if table == 10:
        return le('H', 0)
    size = max(texts) + 1 if texts else 0
    if table not in (11, 12):
        size = 1024
    out = [le('H', size)]
    for i in range(size):
        b = texts.get(i, '').encode('utf-8')
        out.append(le('H', len(b)) + b)
    return b''.join(out)


def text_pack():
    TEXTS[LABEL_TABLE] = dict(enumerate(labels))
    TEXTS[2] = QUEST_TEXTS
    return pack([text_entry(t, TEXTS.get(t, {})) for t in range(14)])


# ---- quests: /17 entry 0 (LevelLogic.parseScriptTables) ----
# Per list: opcode 1 and 16 bytes (readHeaderRecord: type, then fields 5 = text id of its
# description, 6 = of its name, 8 = its icon, 10 = the skip price in gems with IAP, 7 = the text of
# its completion (window 15) as shorts; 13, 9 as bytes; 14 = the skip price without IAP, a short),
# start conditions (16: a threshold byte), rewards (10: coins int, gems byte, an int and a byte),
# then its commands (2 and 7 bytes, readCommandHeader: field 5 a short, 3 a byte, 7 = the text of
# the goal (window 14's rows), 4 and 14 = where its Goto button leads, -1 none, bytes), each
# followed by its steps; a goal step -N waits for game event N (a repeat byte, then the value
# byte, 255 = any; GameScreen.eventFits). A list has an opening command, its goals and a closing
# command; the first list is the tutorial, whose closing command ends it (action 23,
# LevelLogic.resetToStart: from then on the saved park is the game that a start continues). The
# events: 16 coins come in (GameFlow.addGems, player values 1/2), 17 coins are spent (spendGems).

def quest(kind, name, goals, start=None, coins=0, gems=0, closing=b'', skip=0, opening=b''):
    out = [le('bhhhhhhBBh', 1, kind, name + 1, name, 0, skip, name + 1, 0, 0, skip)]
    if start is not None:       # 16: from that level on (a byte); a negative start, 15: once a list of
        out.append(le('bB', 16, start) if start > 0 else le('bh', 15, -start))  # that kind ended (a short)
    if coins or gems:
        out.append(le('biBiB', 10, coins, gems, 0, 0))
    out.append(le('bhbhbb', 2, 0, 0, 0, 0, -1) + opening)
    for event, value, text, goto in goals:      # events from 31 on are conditions 101.. (event + 70)
        # a goal is one event: its count (command field 5) 1, its step repeated (1) up to that
        # count (LevelLogic.advanceCursor), so that its popup row (14) shows 0/1, then 1/1
        out.append(le('bhbhbb', 2, 1, 0, text, 0, goto) + le('bBB', -event if event < 30 else event + 70, 1, value))
    out.append(le('bhbhbb', 2, 0, 0, 0, 0, -1) + closing)
    return b''.join(out)


# The tutorial's opening: the mentor's message in window 8 (action 22: text, its Skip button on,
# no close, picture 0), waiting for that Skip (condition 109: window 8, button 3), then the window
# closed (action 22 with its close byte set). Its text is text 100 of table 2.
TUTORIAL_TEXT = ('Welcome to your dragon park! Your dragon earns coins in its habitat. Move the '
                 'cursor onto the habitat with the arrows, press select, then collect its coins.')
TUTORIAL_OPENING = le('bhBBB', 22, 2 << 10 | 100, 1, 0, 0) + le('bBBB', 109, 0, 8, 3) + \
    le('bhBBB', 22, 0, 0, 1, 0)

# A goal's goto (its QuestPopUp button, LevelLogic.dispatchOutcome): -1 none, 0 the shop's buildings.
QUESTS = [  # (name, description, goals (event, value, text[, goto]), start threshold, coins, gems, skip)
    ('Welcome!', 'Build your park and raise dragons.', [(16, 255, 'Collect coins')], None, 100, 2, 0),
    ('Big spender', 'Spend some coins on your park.', [(17, 255, 'Spend coins', 0)], 2, 200, 3, 10),
    # once the tutorial (a list of kind 7) ended: its opening unlocks the tools' btnFb (the fights,
    # action 46 with 0: player value 39) and btnRaid (with 1: value 40), with no story of its own
    # (its window would stand over the park the tutorial leaves); its goal is event 47, a raid fought
    ('Dragon fights', 'Fight with your dragons: raid a castle.', [(47, 255, 'Raid a castle')], -7, 300, 0, 10),
]


def quests():
    lists = []
    for i, (name, text, goals, start, coins, gems, skip) in enumerate(QUESTS):
        QUEST_TEXTS[2 * i] = name
        QUEST_TEXTS[2 * i + 1] = text
        steps = []
        for event, value, goal, *goto in goals:      # goal texts from 50 on
            goal_id = 50 + len([t for t in QUEST_TEXTS if 50 <= t < 100])
            QUEST_TEXTS[goal_id] = goal
            steps.append((event, value, 2 << 10 | goal_id, goto[0] if goto else -1))
        # the tutorial's closing command ends it (23); a later quest opens with its story (47:
        # window 20 with its name and description)
        lists.append(quest(7, 2 << 10 | 2 * i, steps, start, coins, gems,
                           le('b', 23) if i == 0 else b'', skip,
                           TUTORIAL_OPENING if i == 0 else le('bBbB', 46, 0, 46, 1) if i == 2 else
                           le('bhh', 47, 2 << 10 | 2 * i, 2 << 10 | 2 * i + 1)))
    QUEST_TEXTS[100] = TUTORIAL_TEXT
    for r in range(4):          # table 35's messages
        QUEST_TEXTS.setdefault(r, 'Message %d' % (r + 1))
    return pack([b''.join(lists)])


# ---- the SMS billing's files, /IAP_profiles and /IAP_texts (UmpSmsPayment.readResourceLines) ----
# Lines of text, each ending in '\n', gzip-compressed (the loader unzips them). /IAP_profiles:
# the profile on its first line, 19 fields each ending in ';' (loadProfileConfig): 5 the currency
# written after a price, 6 the money code, 7 and 8 the numbers the two confirmation SMS go to, 9
# and 10 the urls of the transaction request and of the billing check, 11 and 12 those of card
# billing, 13..18 the prices of the six tiers (15, tier 3's, is the base of the amounts). The urls
# name this machine, where the billing's stand-in answers (README, stubs/); no SMS is delivered.
# /IAP_texts: per line a number and the texts of its two SMS (loadProfileTexts).
BILLING_URL = 'http://localhost:18089/'


def iap_profiles():
    fields = ['0'] * 5 + ['CNY', '1', '10000', '10001'] + \
             [BILLING_URL + p for p in ('mo1', 'mo2', 'card', 'check')] + ['1', '2', '4', '6', '10', '20']
    return gzip.compress((';'.join(fields) + ';\n').encode(), mtime=0)


def iap_texts():
    return gzip.compress(b'1;Pay %PRICE%;Confirm %PRICE%;\n', mtime=0)


def main():
    sprite_packs()
    other_packs()
    write('/20', anim_blocks())
    write('/16', record_tables())
    write('/15', unit_programs())
    write('/9', maps())
    write('/8', area_scripts())
    write('/12', tables())
    write('/6', windows())
    write('/17', quests())
    write('/EN', text_pack())
    write('/IAP_profiles', iap_profiles())
    write('/IAP_texts', iap_texts())


if __name__ == '__main__':
    main()
