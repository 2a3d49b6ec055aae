#!/usr/bin/env python3
"""Writes the level files into src/main/resources/:
puzzle_level_1..45.lrs (story, 3 worlds of 15) and level_0..2.lrs (survival).

File format (java.io.DataOutputStream, big endian), as read by GameData.load:
object table, ten chapters of placed objects, then key/value texts.
Chapter 0: background, board origin, camera; 7: board cells; 8: grey slimes;
9: preset pieces. Output is deterministic. Usage: python3 tools/levels.py
"""
import os
import struct

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')
BG, BOX = 'NORMALOBJECTS/lvl1_bg.png', 'NORMALOBJECTS/bg1_box.png'
ROCK, DIAMOND = 13, 14
PIECE_KINDS = [0, 1, 2, 3, 4, 5, ROCK, DIAMOND]  # object id = 5 + position here
# Object table: (path, width, height, linkId, weights[4])
OBJECTS = [(BG, 480, 800, 0, 0.0), (BOX, 1, 1, 1, 0.0), (BOX, 1, 1, 2, 0.0),
           (BOX, 60, 60, -1, 0.0), (BOX, 60, 60, -1, 1.0)] + \
          [(BOX, 60, 60, -1, k + 1.0) for k in PIECE_KINDS]


def i32(v):
    return struct.pack('>i', v)


def text(t):
    return i32(len(t)) + t.encode('ascii')


def obj_def(path, w, h, link, w4):
    return (text(path) + text(path) + i32(0) + i32(0) + b'\0' + i32(w) + i32(h) + i32(0)
            + i32(1) + i32(0) + i32(0) + struct.pack('>f', 1.0) + i32(link) + i32(0) + i32(0)
            + struct.pack('>5f', 0, 0, 0, 0, w4))


def chapter(items):
    """items: (objectId, x, y, label0); all go into one ObjectCell."""
    if not items:
        return i32(0)
    out = i32(1) + i32(len(items))
    for oid, x, y, label in items:
        out += bytes([oid]) + i32(x) + i32(y) + text(label) + text('')
    return out


def rng(seed):
    """Small LCG so the layouts never depend on Python's random module."""
    while True:
        seed = (seed * 1103515245 + 12345) & 0x7fffffff
        yield seed >> 8


# Hole patterns (never under a diamond path; DigDown boards have none).
HOLES = {'': lambda x, y, W, H: False,
         'tc': lambda x, y, W, H: y == 0 and x in (0, W - 1),
         'bc': lambda x, y, W, H: y == H - 1 and x in (0, W - 1),
         'c4': lambda x, y, W, H: y in (0, H - 1) and x in (0, W - 1),
         'mid': lambda x, y, W, H: y == H // 2 and x in (W // 2 - 1, W // 2)}
# Grey slime patterns.
SLIMES = {'box': lambda x, y, W, H: 1 < x < W - 2 and 1 < y < H - 2,
          'plus': lambda x, y, W, H: x in (W // 2 - 1, W // 2) or y == H // 2,
          'ring': lambda x, y, W, H: (x in (1, W - 2) and 0 < y < H - 1) or (y in (1, H - 2) and 0 < x < W - 1)}


class Level:
    def __init__(self, btype, W, H, colors, moves, holes='', **goal):
        self.btype, self.W, self.H, self.colors, self.moves = btype, W, H, colors, moves
        self.cells = [(x, y) for y in range(H) for x in range(W) if not HOLES[holes](x, y, W, H)]
        self.slimes, self.pieces, self.goal = [], {}, goal  # pieces: (x, y) -> (kind, label)

    def texts(self):
        t = [('BoardType', self.btype), ('BoardSizeX', self.W), ('BoardSizeY', self.H),
             ('BoardTopUp', 1), ('MaxColor', self.colors), ('MaxMoves', self.moves)]
        need = self.goal.get('score', 0)  # star scores: from ScoreNeeded, else from MaxMoves
        stars = [need, need * 5 // 4, need * 3 // 2] if need else [m * self.moves for m in (25, 45, 65)]
        t += [('ScoreNeeded', need)] + list(zip(('ScoreFor1Star', 'ScoreFor2Stars', 'ScoreFor3Stars'),
                                                 [s // 10 * 10 for s in stars]))
        if 'rocks' in self.goal:
            t.append(('MushroomsNeeded', self.goal['rocks']))
        for i, n in enumerate(self.goal.get('recipe', ())):
            t.append(('Color_%d' % (i + 1), n))
        return [(k, str(v)) for k, v in t]

    def data(self):
        ox, oy = (480 - 60 * self.W) // 2, 200 + (9 - self.H) * 30
        at = lambda oid, p, label='': (oid, ox + 60 * p[0], oy + 60 * p[1], label)
        out = i32(len(OBJECTS)) + b''.join(obj_def(*o) for o in OBJECTS)
        chapters = [[]] * 10
        chapters[0] = [(0, 0, 0, ''), (1, ox, oy, ''), (2, 0, 0, '')]
        chapters[7] = [at(3, p) for p in self.cells]
        chapters[8] = [at(4, p) for p in self.slimes]
        chapters[9] = [at(5 + PIECE_KINDS.index(k), p, label) for p, (k, label) in sorted(self.pieces.items())]
        out += b''.join(chapter(c) for c in chapters)
        t = self.texts()
        return out + i32(len(t)) + b''.join(text(k) + text(v) for k, v in t)

    # --- layout helpers ---
    def board(self, rows, jars=None):
        """Explicit tutorial board: one digit (colour kind) per cell; jars: (x, y) -> lock."""
        for x, y in self.cells:
            lock = (jars or {}).get((x, y))
            self.pieces[x, y] = (int(rows[y][x]), str(lock) if lock else '')
        return self

    def slime(self, pattern):
        self.slimes = [p for p in self.cells if SLIMES[pattern](p[0], p[1], self.W, self.H)]
        return self

    def jars(self, n, double=0, seed=1):
        """n jars spread over the board (no two touching), the last `double` with lock 2."""
        r, placed = rng(seed), []
        while len(placed) < n:
            x, y = next(r) % self.W, 1 + next(r) % (self.H - 1)
            if (x, y) in self.cells and all(max(abs(x - a), abs(y - b)) > 1 for a, b in placed):
                placed.append((x, y))
        for i, p in enumerate(placed):  # kind < MaxColor-1: a colour-removing booster keeps it
            self.pieces[p] = (next(r) % (self.colors - 1), '2' if i >= n - double else '1')
        return self

    def rocks(self, full_rows, extra=0):
        """Rocks filling the bottom full_rows rows, plus every other cell of the row above."""
        for x, y in self.cells:
            if y >= self.H - full_rows or (y == self.H - full_rows - 1 and x % 2 < extra):
                self.pieces[x, y] = (ROCK, '')
        return self

    def diamonds(self, spec):
        """spec: {column: diamonds in total for that column}; first one starts in row 0."""
        for x, n in spec.items():
            self.pieces[x, 0] = (DIAMOND, str(n))
        return self


def R(W, H, c, m, need, holes=''):
    return Level('ReachTheScore', W, H, c, m, holes, score=need)


def S(W, H, c, m, pattern, holes=''):
    return Level('GreySlimes', W, H, c, m, holes).slime(pattern)


def C(W, H, c, m, n, double=0, holes='', seed=1):
    return Level('CapturedItem', W, H, c, m, holes).jars(n, double, seed)


def D(W, H, c, m, need, full_rows, extra=0):
    return Level('DigDown', W, H, c, m, rocks=need).rocks(full_rows, extra)


def P(W, H, c, m, recipe, holes=''):
    return Level('PrepareRecipe', W, H, c, m, holes, recipe=recipe)


def A(W, H, c, m, spec, holes=''):
    return Level('AllDiamondsDown', W, H, c, m, holes).diamonds(spec)


# Tutorial boards (see LevelSetup): every cell preset, no line of three at the start,
# and the scripted swaps are the only moves that make lines.
T0 = ['300312', '110332', '302231', '013011', '301003', '002212', '223221']
T2 = ['0032232', '2032002', '1301033', '3303300', '2020201', '3100323', '3121030', '1010202', '3100203']
T5 = ['2020221', '3212310', '2030230', '3001002', '2230301', '1013232', '2302203', '0122022']
T5_JARS = {(1, 3): 1, (5, 3): 1, (0, 0): 1, (6, 0): 1, (1, 6): 1, (5, 6): 1, (3, 7): 1}
T11 = ['11232213', '22102022', '11001211', '20112203', '01030102', '00110120', '30032211', '32012032']

# Story levels, index = file number - 1. Arguments: W, H, MaxColor, MaxMoves, then the goal
# (R: ScoreNeeded, S: slime pattern, C: jars, D: MushroomsNeeded + rock rows, P: Color_1..4,
# A: diamonds per column). Goals and MaxMoves were tuned by playing each level in the game with a
# greedy player (it wins with moves to spare) and a weak one that only matches in the top rows.
STORY = [
    # World 1
    R(6, 7, 4, 15, 1500).board(T0),
    R(7, 8, 4, 18, 1800),
    R(7, 9, 4, 20, 2000).board(T2),
    S(7, 8, 4, 13, 'ring'),
    S(7, 9, 5, 22, 'plus', 'tc'),
    Level('CapturedItem', 7, 8, 5, 23).board(T5, T5_JARS),
    R(8, 8, 5, 20, 2200, 'c4'),
    C(8, 8, 5, 27, 4, seed=7),
    S(8, 9, 5, 27, 'ring'),
    R(8, 9, 5, 22, 2400, 'mid'),
    C(8, 8, 5, 21, 5, seed=10, holes='bc'),
    S(8, 8, 5, 17, 'ring').board(T11),
    C(8, 9, 5, 19, 4, 1, seed=12),
    R(8, 9, 5, 22, 2200, 'tc'),
    S(8, 9, 5, 20, 'plus', 'bc'),
    # World 2
    R(8, 9, 5, 22, 2400),
    S(8, 9, 5, 23, 'ring', 'bc'),
    C(8, 8, 5, 23, 5, 1, seed=17),
    R(7, 9, 5, 20, 2400, 'c4'),
    S(8, 8, 5, 30, 'plus', 'mid'),
    D(8, 9, 5, 29, 18, 2),
    C(8, 9, 5, 29, 6, 2, 'tc', seed=21),
    R(8, 8, 5, 20, 2200),
    D(8, 9, 5, 22, 19, 2),
    S(8, 9, 5, 25, 'plus', 'c4'),
    P(8, 9, 5, 19, (30, 30, 30, 30)),
    C(8, 9, 5, 20, 6, 2, seed=26),
    D(8, 9, 5, 28, 20, 2),
    P(8, 9, 5, 22, (35, 28, 35, 28), 'bc'),
    R(8, 9, 5, 20, 2200, 'mid'),
    # World 3
    R(8, 9, 5, 20, 2400),
    A(6, 7, 5, 32, {1: 1, 4: 1}),
    S(8, 9, 6, 26, 'box', 'tc'),
    C(8, 9, 5, 19, 7, 2, 'c4', seed=33),
    D(8, 9, 5, 24, 21, 2, 1),
    P(8, 9, 5, 22, (36, 36, 32, 32)),
    A(6, 7, 5, 28, {1: 2, 4: 1}),
    R(8, 9, 6, 22, 2400, 'c4'),
    S(8, 9, 6, 33, 'plus', 'bc'),
    C(8, 9, 5, 29, 5, 2, seed=39),
    A(6, 7, 5, 30, {1: 1, 3: 1, 4: 1}),
    D(8, 9, 5, 34, 20, 2),
    P(8, 9, 6, 30, (26, 26, 26, 26), 'tc'),
    S(8, 9, 5, 25, 'ring', 'mid'),
    A(6, 7, 5, 34, {1: 1, 2: 1, 4: 1}, 'tc'),
]
SURVIVAL = [Level('Normal', 8, 8, c, m, score=0) for c, m in ((5, 30), (6, 60), (6, 120))]


def main():
    files = [('puzzle_level_%d.lrs' % (i + 1), lv) for i, lv in enumerate(STORY)]
    files += [('level_%d.lrs' % i, lv) for i, lv in enumerate(SURVIVAL)]
    for name, lv in files:
        with open(os.path.join(OUT, name), 'wb') as f:
            f.write(lv.data())
    print('wrote %d level files to %s' % (len(files), os.path.normpath(OUT)))


if __name__ == '__main__':
    main()
