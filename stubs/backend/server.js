// Local stand-in for the voice-call app's backend (com.cynoro.voicecall): the HTTP API
// (login.php, user_block.php, add_list.php, privacy_policy.html) and the Socket.IO
// signalling server, both on one port. All state is kept in memory.
'use strict';

const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const { Server } = require('socket.io');

const HOST = '127.0.0.1';
const PORT = Number(process.env.PORT || 8088);
const SETTINGS_FILE = path.resolve(process.env.SETTINGS || path.join(__dirname, 'settings.json'));
const settings = JSON.parse(fs.readFileSync(SETTINGS_FILE, 'utf8'));

const log = (msg) => console.log(`${new Date().toISOString()} ${msg}`);

// ---- matchmaking state ----
const waiting = new Map(); // roomId -> { opener: device id } for rooms that still wait for a partner (FIFO)
const blocks = new Set();  // "a\nb" for every blocked pair, both orders
const closed = new Set();  // socket rooms closed by bye / disconnect
let loginSeq = 0;

const isBlocked = (a, b) => blocks.has(`${a}\n${b}`);
const newRoomId = () => `room_${crypto.randomUUID().replace(/-/g, '')}`;

function login(p) {
  const device = p.user_device_id;
  if (!device) return [400, { status: false, message: 'user_device_id is required' }];
  const banned = settings.banned || {};
  if (Object.prototype.hasOwnProperty.call(banned, device)) {
    return [200, { status: false, block_message: String(banned[device]) }];
  }
  // A device that logs in again no longer waits in the rooms it opened before.
  for (const [id, r] of waiting) if (r.opener === device) waiting.delete(id);

  let roomId = null;
  let counter = 1;
  for (const [id, r] of waiting) {
    if (r.opener !== device && !isBlocked(device, r.opener)) { roomId = id; break; }
  }
  if (roomId) {
    waiting.delete(roomId); // room now has its second member
    counter = 2;
  } else {
    roomId = newRoomId();
    waiting.set(roomId, { opener: device });
  }
  return [200, {
    status: true,
    id: String(++loginSeq),
    user_id: device,
    room_id: roomId,
    counter,
    second: Number(settings.second) || 30,
    stun_server: Array.isArray(settings.stun_server) ? settings.stun_server : [],
  }];
}

function blockUser(p) {
  const a = p.user_id, b = p.block_user_id;
  if (!a || !b || a === b) return [400, { status: false, message: 'user_id and a different block_user_id are required' }];
  blocks.add(`${a}\n${b}`);
  blocks.add(`${b}\n${a}`);
  return [200, { status: true }];
}

function addList(p, req) {
  const ads = (settings.ads || {})[p.app_add_list];
  if (!ads) return [200, { status: false }];
  const out = { ...ads };
  // A policy link given as a path is served by this server.
  if (typeof out.privercy_policy === 'string' && out.privercy_policy.startsWith('/')) {
    out.privercy_policy = `http://${req.headers.host || `${HOST}:${PORT}`}${out.privercy_policy}`;
  }
  return [200, out];
}

const POLICY_HTML = `<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>Privacy Policy</title></head>
<body><h1>Privacy Policy</h1>
<p>This is a local test server. It keeps device ids, names and block lists in memory only,
shares nothing with anyone, and forgets everything when it stops.</p>
</body></html>
`;

const routes = { '/login.php': login, '/user_block.php': blockUser, '/add_list.php': addList };

function readParams(req) {
  return new Promise((resolve, reject) => {
    let body = '';
    req.setEncoding('utf8');
    req.on('data', (c) => { body += c; });
    req.on('end', () => resolve(Object.fromEntries(new URLSearchParams(body))));
    req.on('error', reject);
  });
}

function send(res, code, type, text) {
  res.writeHead(code, { 'Content-Type': type, 'Content-Length': Buffer.byteLength(text) });
  res.end(text);
}

const server = http.createServer(async (req, res) => {
  const url = new URL(req.url, 'http://localhost');
  const route = routes[url.pathname];
  if (route && req.method === 'POST') {
    try {
      const p = await readParams(req);
      const [code, out] = route(p, req);
      log(`${req.method} ${url.pathname} ${JSON.stringify(p)} -> ${code} ${JSON.stringify(out)}`);
      return send(res, code, 'application/json; charset=utf-8', JSON.stringify(out));
    } catch (e) {
      log(`${req.method} ${url.pathname} -> 400 ${e.message}`);
      return send(res, 400, 'application/json; charset=utf-8', JSON.stringify({ status: false, message: e.message }));
    }
  }
  if (url.pathname === '/privacy_policy.html' && (req.method === 'GET' || req.method === 'HEAD')) {
    log(`${req.method} ${url.pathname} -> 200`);
    return send(res, 200, 'text/html; charset=utf-8', POLICY_HTML);
  }
  log(`${req.method} ${url.pathname} -> 404`);
  send(res, 404, 'application/json; charset=utf-8', JSON.stringify({ status: false, message: 'not found' }));
});

// ---- Socket.IO signalling ----
const io = new Server(server);
io.of('/').adapter.on('delete-room', (room) => closed.delete(room)); // forget a room once it is empty

// Closes a room once and tells the other member (event 'bye' or 'room_exit').
function closeRoom(socket, event, roomId) {
  if (!roomId) return;
  waiting.delete(roomId);
  if (!io.of('/').adapter.rooms.has(roomId)) return log(`  ${roomId} closed (no member left to tell)`);
  if (closed.has(roomId)) return log(`  ${roomId} already closed, nobody told`);
  closed.add(roomId);
  const members = io.of('/').adapter.rooms.get(roomId);
  const others = members.size - (members.has(socket.id) ? 1 : 0);
  socket.to(roomId).emit(event, roomId);
  log(`  ${roomId} closed, ${others ? `other member told '${event}'` : 'no other member to tell'}`);
}

io.on('connection', (socket) => {
  const who = socket.id;
  log(`socket ${who} connected`);

  const handlers = {
    'create or join': (roomId) => {
      roomId = String(roomId);
      const members = io.of('/').adapter.rooms.get(roomId);
      const others = members ? members.size - (members.has(who) ? 1 : 0) : 0;
      if (others >= 2) {
        socket.emit('full', roomId);
        return log(`socket ${who} 'create or join' ${roomId} -> full`);
      }
      socket.join(roomId);
      socket.data.room = roomId;
      if (others === 0) {
        socket.emit('created', roomId);
        log(`socket ${who} 'create or join' ${roomId} -> created`);
      } else {
        io.to(roomId).emit('join', roomId);
        log(`socket ${who} 'create or join' ${roomId} -> join (to both)`);
      }
    },
    message: (...args) => {
      const room = socket.data.room;
      if (room) socket.to(room).emit('message', ...args);
      const desc = typeof args[0] === 'string' ? JSON.stringify(args[0]) : (args[0] && args[0].type) || typeof args[0];
      log(`socket ${who} 'message' ${desc} ${room ? 'relayed' : 'dropped (no room)'}`);
    },
    bye: (roomId) => {
      log(`socket ${who} 'bye' ${roomId}`);
      closeRoom(socket, 'bye', roomId ? String(roomId) : socket.data.room);
    },
  };

  // Every incoming event is handled here, synchronously and in arrival order (plain socket.on
  // handlers run one tick later than onAny, which would reorder relayed signalling messages).
  socket.onAny((event, ...args) => {
    const room = socket.data.room;
    if (room && event === room) { // room-id event: relay unchanged to the other member
      socket.to(room).emit(event, ...args);
      log(`socket ${who} '${event}' (room event) relayed`);
    } else if (Object.prototype.hasOwnProperty.call(handlers, event)) {
      handlers[event](...args);
    } else {
      log(`socket ${who} '${event}' ignored`);
    }
  });

  socket.on('disconnect', (reason) => {
    log(`socket ${who} disconnected (${reason})`);
    closeRoom(socket, 'room_exit', socket.data.room);
  });
});

server.listen(PORT, HOST, () => log(`backend stub listening on http://${HOST}:${PORT} (settings: ${SETTINGS_FILE})`));
