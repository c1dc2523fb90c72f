#!/usr/bin/env python3
"""Stand-in for the app's overlay and privacy-page server (README, "Stand-ins").

Serves placeholder files at the paths the app asks for:
  /facee/gifimages/gif_<n>.gif         the AR camera's GIF overlays
  /facee/category/<cat>/<cat>_<n>.png  the face camera's overlays
  /privacypolicynew.php                the privacy policy page
Usage: python3 stubs/server/serve.py [port]   (the app's server_url setting names port 8089)
"""
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

FILES = os.path.join(os.path.dirname(os.path.abspath(__file__)), "files")
ROUTES = [
    (re.compile(r"^/facee/gifimages/gif_\d+\.gif$"), "overlay.gif", "image/gif"),
    (re.compile(r"^/facee/category/(\w+)/\1_\d+\.png$"), "overlay.png", "image/png"),
]
PRIVACY = b"<html><body><h1>Privacy policy</h1><p>Placeholder page of the stand-in server.</p></body></html>"


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path = self.path.split("?", 1)[0]
        if path == "/privacypolicynew.php":
            return self.send(PRIVACY, "text/html")
        for pattern, name, mime in ROUTES:
            if pattern.match(path):
                with open(os.path.join(FILES, name), "rb") as f:
                    return self.send(f.read(), mime)
        self.send_error(404)

    def send(self, body, mime):
        self.send_response(200)
        self.send_header("Content-Type", mime)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("stand-in server on port %d" % port, flush=True)
    server.serve_forever()
