#!/usr/bin/env python3
"""Stand-in for the exam server and its cloud storage, for running the app on this machine.

It answers every call of http/RetrofitService.java from state held in memory, seeded from
seed.json beside it: envelope {"resultCode", "msg", "data"}, paged lists as data.records. It
checks the MD5 password at login, the token it issued and the signed common parameters of
PopParamsUtils/TokenManger, and the filters of each list; it keeps what the app changes (lock
toggles, submitted exams, evaluations). It also serves the seed's pictures and audio, made here by
code, and a short MP3 shipped beside it, under /media/.

    python3 server.py [--port N] [--port-file FILE] [--tls-cert PEM --tls-key PEM [--storage-port N]]

It listens on 127.0.0.1 (port 0 picks a free one, written to --port-file) and stops when its
standard input closes, so it ends with the process that started it.
"""
import argparse
import base64
import hashlib
import hmac
import json
import os
import secrets
import ssl
import struct
import time
import sys
import threading
import zlib
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote_plus, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PREFIX = "/assessment-mobile/"
ACCESS_KEY = "zllex-client-mobile"
STORAGE_SECRET = secrets.token_bytes(16)
COMMON_PARAMS = ("appType", "clientVersion", "systemVersion", "clientPackage", "accessKey", "deviceId",
                 "rdmTime", "operatorId")


def md5(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


def sign(params, token):
    """TokenManger.createToken: the keys and "token" sorted, each key followed by its value (the
    token for "token", "null" for a null value), MD5, less 8 characters at each end."""
    values = dict(params, token=token)
    return md5("".join(k + ("null" if values[k] is None else values[k]) for k in sorted(values)))[8:-8]


def parse_pairs(text):
    """Query or form text to a dict; a name without '=' stands for a null value."""
    pairs = {}
    for part in text.split("&") if text else []:
        if "=" in part:
            key, value = part.split("=", 1)
            pairs[unquote_plus(key)] = unquote_plus(value)
        elif part:
            pairs[unquote_plus(part)] = None
    return pairs


def png(rgb, width=120, height=90):
    row = b"\x00" + bytes(rgb) * width
    raw = row * height

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Store:
    def __init__(self, seed):
        self.lock = threading.Lock()
        self.users = seed["users"]
        self.classes = seed["classes"]
        self.exams = seed["exams"]
        self.levels = seed["levels"]
        self.comments = seed["comments"]
        self.media = seed["media"]
        self.tokens = {}
        self.files = {}
        self.blocks = {}
        self.submissions = {}
        for item in seed["submissions"]:
            self.submissions[(item["examCode"], item["userId"])] = item

    def user_by_id(self, user_id):
        return next((u for u in self.users if u["userId"] == user_id), None)

    def exam(self, code):
        return next((e for e in self.exams if e["examCode"] == code), None)


class Handler(BaseHTTPRequestHandler):
    store = None
    base_url = ""

    def log_message(self, fmt, *args):
        pass

    def reply(self, body, status=200, kind="application/json; charset=utf-8"):
        data = body if isinstance(body, bytes) else json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def ok(self, data=None, msg="成功"):
        self.reply({"resultCode": 200, "msg": msg, "data": data})

    def fail(self, code, msg):
        self.reply({"resultCode": code, "msg": msg, "data": None})

    def do_GET(self):
        self.handle_call("GET")

    def do_POST(self):
        self.handle_call("POST")

    def handle_call(self, method):
        url = urlsplit(self.path)
        if method == "GET" and url.path.startswith("/media/"):
            return self.serve_media(url.path[len("/media/"):])
        if method == "GET" and url.path.startswith("/files/"):
            data = self.store.files.get(unquote_plus(url.path[len("/files/"):]))
            return self.reply(data, kind="application/octet-stream") if data is not None else self.reply(b"not found", 404, "text/plain")
        if not url.path.startswith(PREFIX):
            return self.reply(b"not found", 404, "text/plain")
        name = url.path[len(PREFIX):]
        query = parse_pairs(url.query)
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8") if length else ""
        if (self.headers.get("Content-Type") or "").startswith("application/json"):
            form = json.loads(body) if body else {}
        else:
            form = parse_pairs(body)
        handler = getattr(self, "call_" + name.replace("/", "_").replace("-", "_"), None)
        if handler is None:
            return self.reply(b"not found", 404, "text/plain")
        with self.store.lock:
            user = self.check_signature(query, name)
            if user is False:
                return self.fail(40002, "登录已失效,请重新登录")
            handler(query, form, user)

    def check_signature(self, query, name):
        """The common parameters must be signed with the token issued to operatorId; before login
        (no token yet) with an empty token. Returns the logged-in user, None before login, or
        False when the signature or the token is wrong."""
        if "token" not in query or query.get("appType") != "android":
            return False
        params = {k: query[k] for k in COMMON_PARAMS if k in query}
        operator = query.get("operatorId")
        token = self.store.tokens.get(operator)
        if name in ("mobile-oauth/login", "mobile-oauth/accessToken") and token is None:
            return None if query["token"] == sign(params, "") else False
        if token is None or query["token"] != sign(params, token):
            return False
        return self.store.user_by_id(operator)

    def serve_media(self, name):
        item = self.store.media.get(name.rsplit(".", 1)[0])
        if item is None:
            return self.reply(b"not found", 404, "text/plain")
        if item["kind"] == "png":
            return self.reply(png(item["rgb"]), kind="image/png")
        with open(os.path.join(HERE, item["file"]), "rb") as f:
            return self.reply(f.read(), kind="audio/mpeg")

    def media_urls(self, value):
        return json.loads(json.dumps(value).replace("${MEDIA}", self.base_url + "/media"))

    # --- login ---

    def call_mobile_oauth_login(self, query, form, user):
        found = next((u for u in self.store.users if u["userCode"] == form.get("userCode")), None)
        if found is None or md5(found["password"]) != form.get("userPwd"):
            return self.fail(20012, "账号或密码错误")
        self.ok(self.media_urls({k: v for k, v in found.items() if k not in ("userCode", "password")}))

    def call_mobile_oauth_accessToken(self, query, form, user):
        if form.get("accessKey") != ACCESS_KEY or self.store.user_by_id(form.get("operatorId")) is None \
                or not form.get("deviceId"):
            return self.fail(60001, "无权限")
        token = secrets.token_hex(16)
        self.store.tokens[form["operatorId"]] = token
        self.ok(token)

    def call_mobile_oauth_logout(self, query, form, user):
        self.store.tokens.pop(user["userId"], None)
        self.ok()

    # --- student ---

    def student_exam(self, exam):
        return {k: exam[k] for k in ("id", "examCode", "examName", "schoolTerm", "schoolYear", "lock")}

    def call_exam_listExamAssessment(self, query, form, user):
        records = [self.student_exam(e) for e in self.store.exams
                   if e["schoolCode"] == query.get("schoolCode") and str(e["grade"]) == query.get("grade")]
        self.ok({"records": records, "total": len(records)})

    def call_exam_checkExamInfoLockStatus(self, query, form, user):
        exam = self.store.exam(query.get("examCode"))
        if exam is None:
            return self.fail(50001, "未查询到数据")
        self.ok(self.student_exam(exam))

    def call_exam_listExamExerciseWithTwoParentCatalog(self, query, form, user):
        exam = self.store.exam(form.get("examCode"))
        if exam is None or exam["lock"] != 0:
            return self.fail(60001, "未到答题时间")
        self.ok(self.media_urls(exam["topics"]))

    def call_exam_examSubmit(self, query, form, user):
        exam = self.store.exam(form.get("examCode"))
        if exam is None or form.get("userId") != user["userId"]:
            return self.fail(60001, "无权限")
        previous = self.store.submissions.get((exam["examCode"], user["userId"]), {})
        self.store.submissions[(exam["examCode"], user["userId"])] = {
            "examCode": exam["examCode"], "userId": user["userId"], "classCode": form.get("classCode"),
            "duration": form.get("duration"), "resultForms": form.get("resultForms") or [],
            "inspected": 0, "rankLevel": 0, "evaluateContent": "", "teacherAnswer": None,
            "exerciseCode": previous.get("exerciseCode") or "X-%s-%s" % (exam["examCode"], user["userId"])}
        self.ok()

    # --- teacher ---

    def call_teacher_listExam(self, query, form, user):
        records = [{k: e[k] for k in ("examCode", "examName", "lock", "paperInspection", "grade", "disciplineCode")}
                   for e in self.store.exams if e["schoolCode"] == query.get("schoolCode")]
        self.ok({"records": records, "total": len(records)})

    def call_teacher_lockOrUnlockExam(self, query, form, user):
        exam = self.store.exam(form.get("examCode"))
        if exam is None or user.get("userType") != "teacher":
            return self.fail(60001, "无权限")
        exam["lock"] = 0 if exam["lock"] == 1 else 1
        self.ok()

    def call_teacher_listRankMap(self, query, form, user):
        self.ok(self.store.levels if self.store.exam(query.get("examCode")) else [])

    def call_teacher_listClass(self, query, form, user):
        self.ok([{k: c[k] for k in ("classCode", "className", "gradeName")} for c in self.store.classes
                 if c["teacherUserId"] == query.get("teacherUserId") and str(c["grade"]) == query.get("grade")])

    def call_teacher_listStudent(self, query, form, user):
        cls = next((c for c in self.store.classes if c["classCode"] == query.get("classCode")), None)
        students = []
        for num, student in enumerate(cls["students"] if cls else [], 1):
            sub = self.store.submissions.get((query.get("examCode"), student["userId"]))
            if sub is not None and str(sub["inspected"]) == query.get("hasInspected"):
                rank = next((l["rankName"] for l in self.store.levels if l["rankLevel"] == sub["rankLevel"]), "")
                students.append(dict(student, rankName=rank, studentNum=str(num)))
        self.ok(self.media_urls(students))

    def call_teacher_listSubjectiveExercise(self, query, form, user):
        sub = self.store.submissions.get((query.get("examCode"), query.get("studentUserId")))
        if sub is None:
            return self.ok([])
        answer = sub["teacherAnswer"]
        if answer is None:
            answer = next((r.get("answer", "") for r in sub["resultForms"] if r.get("itemType") == "subject"), "")
        self.ok(self.media_urls([{"exerciseCode": sub["exerciseCode"], "answer": answer, "rankLevel": sub["rankLevel"],
                                  "evaluateContent": sub["evaluateContent"]}]))

    def call_teacher_saveOrUpdateSubjectiveExercise(self, query, form, user):
        sub = self.store.submissions.get((form.get("examCode"), form.get("userId")))
        if sub is None or (form.get("exerciseCode") not in (None, sub["exerciseCode"])):
            return self.fail(50001, "未查询到数据")
        sub.update(teacherAnswer=form.get("answer") or "", evaluateContent=form.get("evaluateContent") or "",
                   rankLevel=int(form.get("rankLevel") or 0), inspected=1)
        self.ok()

    def call_teacher_getEvalCommentInfoList(self, query, form, user):
        self.ok([{"content": c["content"]} for c in self.store.comments
                 if c["schoolCode"] == query.get("schoolCode") and c["disciplineCode"] == query.get("disciplineCode")
                 and str(c["rankLevel"]) == query.get("rankLevel")])


    # --- files ---

    def call_file_getQiNiuAccessToken(self, query, form, user):
        """An upload token in the storage's form: key id, signature and the upload policy."""
        policy = base64.urlsafe_b64encode(json.dumps({"scope": "hcp", "deadline": int(time.time()) + 3600}).encode())
        sign = base64.urlsafe_b64encode(hmac.new(STORAGE_SECRET, policy, hashlib.sha1).digest())
        self.reply({"resultCode": 200, "msg": "成功", "accessToken": "stub:%s:%s" % (sign.decode(), policy.decode()),
                    "domainUrl": self.base_url + "/files/"})


def valid_upload_token(token):
    try:
        access_key, sign, policy = token.split(":")
        expected = base64.urlsafe_b64encode(hmac.new(STORAGE_SECRET, policy.encode(), hashlib.sha1).digest()).decode()
        deadline = json.loads(base64.urlsafe_b64decode(policy.encode()))["deadline"]
        return access_key == "stub" and hmac.compare_digest(sign, expected) and deadline > time.time()
    except (ValueError, KeyError):
        return False


class StorageHandler(BaseHTTPRequestHandler):
    """The uploads of the Qiniu SDK: POST / (multipart form with token, key and file) and the
    resumable POST /mkblk/<size>, /bput/<ctx>/<offset> and /mkfile/<size>[/name/value...]."""
    store = None

    def log_message(self, fmt, *args):
        pass

    def reply(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("X-Reqid", secrets.token_hex(8))
        self.send_header("X-Log", "stub")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        parts = self.path.strip("/").split("/")
        with self.store.lock:
            if parts == [""]:
                form = BytesParser(policy=HTTP).parsebytes(
                    b"Content-Type: " + self.headers.get("Content-Type", "").encode() + b"\r\n\r\n" + body)
                fields = {part.get_param("name", header="content-disposition"): part.get_payload(decode=True)
                          for part in form.iter_parts()}
                if not valid_upload_token(fields.get("token", b"").decode()):
                    return self.reply(401, {"error": "bad token"})
                key = fields.get("key", b"").decode()
                self.store.files[key] = fields["file"]
                return self.reply(200, {"key": key, "hash": hashlib.sha1(fields["file"]).hexdigest()})
            if not valid_upload_token((self.headers.get("Authorization") or "").replace("UpToken ", "", 1)):
                return self.reply(401, {"error": "bad token"})
            if parts[0] == "mkblk":
                ctx = secrets.token_hex(12)
                self.store.blocks[ctx] = body
                return self.block_reply(ctx, body)
            if parts[0] == "bput" and parts[1] in self.store.blocks and int(parts[2]) == len(self.store.blocks[parts[1]]):
                self.store.blocks[parts[1]] += body
                return self.block_reply(parts[1], body)
            if parts[0] == "mkfile":
                names = dict(zip(parts[2::2], parts[3::2]))
                key = base64.urlsafe_b64decode(names.get("key", "") + "==").decode()
                data = b"".join(self.store.blocks.pop(ctx) for ctx in body.decode().split(","))
                if len(data) != int(parts[1]):
                    return self.reply(400, {"error": "size mismatch"})
                self.store.files[key] = data
                return self.reply(200, {"key": key, "hash": hashlib.sha1(data).hexdigest()})
        self.reply(400, {"error": "bad request"})

    def block_reply(self, ctx, chunk):
        """The checksums are those of the chunk just received; the offset is the block's length so far."""
        self.reply(200, {"ctx": ctx, "checksum": hashlib.sha1(chunk).hexdigest(), "crc32": zlib.crc32(chunk),
                         "offset": len(self.store.blocks[ctx]), "host": "https://upload.qiniup.com", "expired_at": int(time.time()) + 3600})


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--port-file")
    parser.add_argument("--tls-cert")
    parser.add_argument("--tls-key")
    parser.add_argument("--storage-port", type=int, default=443)
    args = parser.parse_args()
    with open(os.path.join(HERE, "seed.json"), encoding="utf-8") as f:
        Handler.store = StorageHandler.store = Store(json.load(f))
    if args.tls_cert:
        storage = ThreadingHTTPServer(("127.0.0.1", args.storage_port), StorageHandler)
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(args.tls_cert, args.tls_key)
        storage.socket = context.wrap_socket(storage.socket, server_side=True)
        threading.Thread(target=storage.serve_forever, daemon=True).start()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    Handler.base_url = "http://127.0.0.1:%d" % server.server_port
    threading.Thread(target=server.serve_forever, daemon=True).start()
    if args.port_file:
        with open(args.port_file + ".tmp", "w") as f:
            f.write(str(server.server_port))
        os.replace(args.port_file + ".tmp", args.port_file)
    print("serving on %s%s" % (Handler.base_url, PREFIX), flush=True)
    sys.stdin.read()
    server.shutdown()


if __name__ == "__main__":
    main()
