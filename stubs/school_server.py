#!/usr/bin/env python3
"""Stand-in for the school's server: a small working replacement of the endpoints that the data
layer calls, keeping events and answers in memory. Usage: python3 stubs/school_server.py PORT
(0 takes a free one); it prints the URL for school.api.url."""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

events = {}
answers = {}  # (token, "agenda" or "comunicacao", id) -> answer
next_id = [1]


def reply(route, body):
    kind, action = route.split("/")
    token = body.get("Token")
    fields = {key: body.get(key) for key in ("Titulo", "Data", "Descricao")}
    try:
        item_id = int(body.get("IdMensagem" if kind == "comunicacao" else "IdEvento"))
    except (TypeError, ValueError):
        item_id = None
    if not token:
        return {"Sucesso": False, "Mensagem": "Token invalido"}
    if action == "adicionarevento":
        item_id = next_id[0]
        next_id[0] += 1
        events[item_id] = dict(fields, Id=item_id)
    elif item_id is None or (kind == "agenda" and item_id not in events):
        return {"Sucesso": False, "Mensagem": "Item nao encontrado"}
    elif action == "editarevento":
        events[item_id].update(fields)
    elif action == "excluirevento":
        return {"Sucesso": True, "Eventos": [events.pop(item_id)]}
    elif action == "buscardetalhesevento":
        return {"Sucesso": True, "Evento": events[item_id]}
    elif action.startswith("buscarstatus"):
        return {"Sucesso": True, "Status": answers.get((token, kind, item_id), "")}
    else:
        answers[(token, kind, item_id)] = body.get("Resposta") or ""
        return {"Sucesso": True, "Mensagem": "Resposta registrada"}
    return {"Sucesso": True, "Eventos": [events[item_id]]}


ROUTES = set("""agenda/adicionarevento agenda/editarevento agenda/excluirevento agenda/buscardetalhesevento
agenda/buscarstatusevento agenda/atualizarstatusevento comunicacao/buscarstatusmensagem
comunicacao/atualizarstatusmensagem""".split())


class Handler(BaseHTTPRequestHandler):

    def do_POST(self):
        route = "/".join(self.path.lower().split("/")[-2:])
        try:
            body = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        except (TypeError, ValueError):
            body = None
        if route not in ROUTES or not isinstance(body, dict):
            self.send_error(404)
            return
        data = json.dumps(reply(route, body)).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    server = HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("http://127.0.0.1:%d/api" % server.server_port, flush=True)
    server.serve_forever()
