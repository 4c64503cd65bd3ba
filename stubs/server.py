#!/usr/bin/env python3
"""Local replacement for the servers the app can't reach here, on 127.0.0.1 at the given port:

- the LTA traffic-images service: GET /ltaodataservice/Traffic-Images lists every image in
  <data>/cameras as {"value": [{"CameraID": <file name without extension>, "ImageLink": <its URL here>}]};
- the Malaysian image host: GET /msia/<lane>/<file>.web.jpg serves <data>/msia/<lane>/<file>.web.jpg;
- the promo SDK's connect server: POST /v1/appnetwork/connect checks app_id and secret_key against
  <data>/promo.json (401 when they differ) and answers its "response" with a token derived from
  device_id and app_id, "{base}" in it replaced by this server's URL.
GET /cameras/..., /msia/... and /promo/... serve the files under <data>; anything absent is a 404.

Usage: python3 stubs/server.py PORT [DATA_DIR]   (DATA_DIR defaults to stubs/data)
"""
import hashlib
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

LTA_METHOD = "/ltaodataservice/Traffic-Images"
CONNECT = "/v1/appnetwork/connect"
SERVED = ("cameras", "msia", "promo")


class Handler(BaseHTTPRequestHandler):
    def base(self):
        return "http://127.0.0.1:%d" % self.server.server_port

    def send(self, status, body, content_type="application/json"):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = self.path.split("?")[0]
        if path == LTA_METHOD:
            folder = os.path.join(DATA, "cameras")
            cameras = [{"CameraID": os.path.splitext(name)[0], "ImageLink": "%s/cameras/%s" % (self.base(), name)}
                       for name in sorted(os.listdir(folder))]
            return self.send(200, json.dumps({"value": cameras}).encode())
        parts = [p for p in path.split("/") if p]
        file = os.path.join(DATA, *parts) if parts and parts[0] in SERVED and ".." not in parts else None
        if file is None or not os.path.isfile(file):
            return self.send(404, b'{"error":"not found"}')
        with open(file, "rb") as f:
            kind = "image/png" if file.endswith(".png") else "image/jpeg"
            self.send(200, f.read(), kind)

    def do_POST(self):
        if self.path != CONNECT:
            return self.send(404, b'{"error":"not found"}')
        try:
            request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
        except ValueError:
            return self.send(400, b'{"error":"bad json"}')
        with open(os.path.join(DATA, "promo.json")) as f:
            promo = json.load(f)
        if request.get("app_id") != promo["app_id"] or request.get("secret_key") != promo["secret_key"]:
            return self.send(401, b'{"error":"unknown app or secret key"}')
        seed = "%s:%s" % (request.get("device_id"), request.get("app_id"))
        answer = json.loads(json.dumps(promo["response"]).replace("{base}", self.base()))
        answer["token"] = {"access_token": hashlib.sha256(seed.encode()).hexdigest(), "token_type": "Bearer"}
        self.send(200, json.dumps(answer).encode())


if __name__ == "__main__":
    DATA = os.path.abspath(sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "data"))
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("stub server on %d, data %s" % (server.server_port, DATA), flush=True)
    server.serve_forever()
